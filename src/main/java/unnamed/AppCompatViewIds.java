/*
 * Defines integer view id constants used to find and tag views, collected in one final class with
 * no methods. Some fields get their value in the declaration, and the rest are blank finals
 * assigned in the static initializer at the bottom. The two groups behave differently for callers:
 * the first are compile-time constants copied into any code that reads them, while the second are
 * read from this class at run time and trigger its initialization. Across both groups the values
 * are all distinct and strictly increase in declaration order, with gaps between some neighbours.
 */
package unnamed;

/**
 * Only static fields, read as AppCompatViewIds.name; nothing here holds per-instance state.
 */
public final class AppCompatViewIds {
	/**
	 * Blank final whose value comes from the static initializer, so it is not a compile-time
	 * constant and cannot serve as a case label in a switch. The language requires the initializer
	 * to assign it exactly once before the class finishes initializing.
	 */
	public static final int action_bar;
	public static final int action_bar_activity_content;
	public static final int action_bar_container;
	/**
	 * The inline initializer makes this a compile-time constant, so code that reads it gets the
	 * number copied in when that code is compiled and keeps the old number until it is compiled
	 * again.
	 */
	public static final int action_bar_root = 2131296305;
	public static final int action_bar_spinner = 2131296313;
	public static final int action_bar_subtitle;
	public static final int action_bar_title;
	public static final int action_container = 2131296325;
	public static final int action_context_bar;
	public static final int action_divider = 2131296327;
	public static final int action_image = 2131296328;
	public static final int action_menu_divider = 2131296329;
	public static final int action_menu_presenter;
	public static final int action_mode_bar = 2131296331;
	public static final int action_mode_bar_stub;
	public static final int action_mode_close_button;
	public static final int action_text = 2131296334;
	public static final int actions = 2131296335;
	public static final int activity_chooser_view_content;
	public static final int add = 2131296337;
	public static final int alertTitle;
	public static final int async = 2131296346;
	public static final int blocking = 2131296351;
	public static final int bottom = 2131296352;
	public static final int buttonPanel;
	public static final int checkbox = 2131296435;
	public static final int chronometer = 2131296508;
	public static final int content;
	public static final int contentPanel;
	public static final int custom;
	public static final int customPanel;
	public static final int decor_content_parent;
	public static final int default_activity_button;
	public static final int edit_query;
	public static final int end = 2131296547;
	public static final int expand_activities_button;
	public static final int expanded_menu = 2131296554;
	public static final int forever = 2131296577;
	public static final int group_divider;
	public static final int home = 2131296588;
	public static final int icon;
	public static final int icon_group = 2131296592;
	public static final int image;
	public static final int info = 2131296634;
	public static final int italic = 2131296637;
	public static final int left = 2131296751;
	public static final int line1 = 2131296753;
	public static final int line3 = 2131296754;
	public static final int listMode = 2131296757;
	public static final int list_item;
	/**
	 * Values are ordered but not contiguous; here the sequence jumps from list_item to message.
	 */
	public static final int message;
	public static final int multiply = 2131296957;
	public static final int none = 2131296962;
	public static final int normal = 2131296963;
	public static final int notification_background = 2131296964;
	public static final int notification_main_column = 2131296965;
	public static final int notification_main_column_container = 2131296966;
	public static final int parentPanel;
	public static final int progress_circular = 2131297051;
	public static final int progress_horizontal = 2131297052;
	public static final int radio = 2131297055;
	public static final int right = 2131297061;
	public static final int right_icon = 2131297062;
	public static final int right_side = 2131297063;
	public static final int screen = 2131297067;
	public static final int scrollIndicatorDown;
	public static final int scrollIndicatorUp;
	public static final int scrollView;
	public static final int search_badge = 2131297073;
	public static final int search_bar = 2131297074;
	public static final int search_button;
	public static final int search_close_btn;
	public static final int search_edit_frame;
	public static final int search_go_btn;
	public static final int search_mag_icon;
	public static final int search_plate;
	public static final int search_src_text;
	public static final int search_voice_btn;
	public static final int select_dialog_listview = 2131297086;
	public static final int shortcut;
	public static final int spacer;
	public static final int split_action_bar;
	public static final int src_atop = 2131297107;
	public static final int src_in = 2131297108;
	public static final int src_over = 2131297109;
	public static final int start = 2131297111;
	public static final int submenuarrow;
	public static final int submit_area;
	public static final int tabMode = 2131297119;
	public static final int tag_transition_group = 2131297121;
	public static final int tag_unhandled_key_event_manager = 2131297122;
	public static final int tag_unhandled_key_listeners = 2131297123;
	public static final int text = 2131297124;
	public static final int text2 = 2131297126;
	public static final int textSpacerNoButtons;
	public static final int textSpacerNoTitle;
	public static final int time = 2131297136;
	public static final int title;
	public static final int titleDividerNoCustom;
	public static final int title_template;
	public static final int top = 2131297142;
	public static final int topPanel;
	public static final int uniform = 2131297273;
	public static final int up = 2131297275;
	/**
	 * Largest value in the class, since values rise with declaration order starting from
	 * action_bar at the top.
	 */
	public static final int wrap_content = 2131297290;

	static {
		// Assigns each blank final declared above exactly once. Moving a field between this block
		// and an inline initializer changes whether readers copy its value in, and a missing or
		// repeated assignment here fails compilation.
		action_bar = 2131296266;
		action_bar_activity_content = 2131296267;
		action_bar_container = 2131296274;
		action_bar_subtitle = 2131296314;
		action_bar_title = 2131296319;
		action_context_bar = 2131296326;
		action_menu_presenter = 2131296330;
		action_mode_bar_stub = 2131296332;
		action_mode_close_button = 2131296333;
		activity_chooser_view_content = 2131296336;
		alertTitle = 2131296341;
		buttonPanel = 2131296426;
		content = 2131296517;
		contentPanel = 2131296518;
		custom = 2131296529;
		customPanel = 2131296530;
		decor_content_parent = 2131296533;
		default_activity_button = 2131296534;
		edit_query = 2131296544;
		expand_activities_button = 2131296553;
		group_divider = 2131296584;
		icon = 2131296591;
		image = 2131296596;
		list_item = 2131296759;
		message = 2131296951;
		parentPanel = 2131297030;
		scrollIndicatorDown = 2131297069;
		scrollIndicatorUp = 2131297070;
		scrollView = 2131297071;
		search_button = 2131297075;
		search_close_btn = 2131297076;
		search_edit_frame = 2131297077;
		search_go_btn = 2131297078;
		search_mag_icon = 2131297079;
		search_plate = 2131297080;
		search_src_text = 2131297081;
		search_voice_btn = 2131297082;
		shortcut = 2131297090;
		spacer = 2131297105;
		split_action_bar = 2131297106;
		submenuarrow = 2131297114;
		submit_area = 2131297115;
		textSpacerNoButtons = 2131297127;
		textSpacerNoTitle = 2131297128;
		title = 2131297137;
		titleDividerNoCustom = 2131297138;
		title_template = 2131297139;
		topPanel = 2131297143;
	}
}
