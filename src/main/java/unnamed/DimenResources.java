/*
 * Constant table of integer dimension resource ids for this package. Most are fixed literals, a
 * few alias the app's generated R.dimen values, and two are set in a static initializer.
 */
package unnamed;

import com.ixlara.slideplayer.R;

	public final
	class DimenResources
	{
		/**
		 * Blank final with no initializer here; the static block below assigns it, which the
		 * compiler requires before the class finishes initializing.
		 */
		public static final int browser_actions_context_menu_max_width;
		public static final int browser_actions_context_menu_min_padding;

		/**
		 * Literal ids are compile-time constants that do not follow changes in the generated R
		 * class, unlike the R.dimen aliases below.
		 */
		public static final int compat_button_inset_horizontal_material = 2131165275;
		public static final int compat_button_inset_vertical_material = 2131165276;
		public static final int compat_button_padding_horizontal_material = 2131165277;
		public static final int compat_button_padding_vertical_material = 2131165278;
		public static final int compat_control_corner_material = 2131165279;
		public static final int compat_notification_large_icon_max_height = 2131165280;
		public static final int compat_notification_large_icon_max_width = 2131165281;
		/**
		 * Taken from the app's own R.dimen, so this value tracks the generated resource table.
		 */
		public static final int customer_view_2_panel_header_height = R.dimen.customer_view_2_panel_header_height;
		public static final int customer_view_subcategory_view_width = R.dimen.customer_view_subcategory_view_width;

		public static final int notification_action_icon_size = 2131165431;
		public static final int notification_action_text_size = 2131165432;
		public static final int notification_big_circle_margin = 2131165433;
		public static final int notification_content_margin_start = 2131165434;
		public static final int notification_large_icon_height = 2131165435;
		public static final int notification_large_icon_width = 2131165436;
		public static final int notification_main_column_padding_top = 2131165437;
		public static final int notification_media_narrow_margin = 2131165438;
		public static final int notification_right_icon_size = 2131165439;
		public static final int notification_right_side_padding_top = 2131165440;
		public static final int notification_small_icon_background_padding = 2131165441;
		public static final int notification_small_icon_size_as_large = 2131165442;
		public static final int notification_subtext_size = 2131165443;
		public static final int notification_top_pad = 2131165444;
		public static final int notification_top_pad_large_text = 2131165445;
		public static final int radius_medium = R.dimen.radius_medium;

		static
		{
			// Runs once when the class is first initialized, giving the two browser-actions
			// constants their values.
			browser_actions_context_menu_max_width = 2131165266;
			browser_actions_context_menu_min_padding = 2131165267;
		}
	}
