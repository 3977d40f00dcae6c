package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Layout ids as int constants. Fields with an initializer are compile-time constants: javac copies
 * their values into the code that reads them, and they may be switch case labels. Fields set in
 * the static block are not constants; readers load them when the class initializes, and they
 * cannot be case labels. Moving a field between these forms changes which callers must be
 * recompiled after a value changes.
 */
public final class AppCompatLayouts {
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int abc_tooltip;
    public static final int add_order_item_dialog = R.layout.add_order_item_dialog;
    public static final int add_order_item_row = R.layout.add_order_item_row;
    public static final int catalog_browser = R.layout.catalog_browser;
    public static final int catalog_browser_for_customer_1_panel = R.layout.catalog_browser_for_customer_1_panel;
    public static final int catalog_browser_for_customer_2_panel = R.layout.catalog_browser_for_customer_2_panel;
    public static final int catalog_item_row = R.layout.catalog_item_row;
    public static final int catalog_subcategory_row = R.layout.catalog_subcategory_row;
    public static final int category_header = R.layout.category_header;
    public static final int content_dialog_legacy = R.layout.content_dialog_legacy;
    public static final int custom_dialog = R.layout.custom_dialog;
    public static final int custom_dialog_adaptable = R.layout.custom_dialog_adaptable;
    public static final int date_time_picker = R.layout.date_time_picker;
    public static final int drawer_list_divider = R.layout.drawer_list_divider;
    public static final int drawer_list_header = R.layout.drawer_list_header;
    public static final int drawer_list_item = R.layout.drawer_list_item;
    public static final int gridview_icon_big = R.layout.gridview_icon_big;
    public static final int gridview_icon_bigger = R.layout.gridview_icon_bigger;
    public static final int gridview_icon_normal = R.layout.gridview_icon_normal;
    public static final int gridview_icon_small = R.layout.gridview_icon_small;
    public static final int grouped_order_item_list = R.layout.grouped_order_item_list;
    public static final int grouped_order_item_row = R.layout.grouped_order_item_row;
    public static final int item_modifier_for_export = R.layout.item_modifier_for_export;
    public static final int item_selectable_row = R.layout.item_selectable_row;
    public static final int item_view_dual_2 = R.layout.item_view_dual_2;
    public static final int item_view_dual_2_pager_for_dialog = R.layout.item_view_dual_2_pager_for_dialog;
    public static final int item_view_row = R.layout.item_view_row;
    public static final int item_view_v2 = R.layout.item_view_v2;
    public static final int item_view_v3 = R.layout.item_view_v3;
    public static final int item_view_v4 = R.layout.item_view_v4;
    public static final int item_view_with_pager_and_indicator_v3 = R.layout.item_view_with_pager_and_indicator_v3;
    public static final int item_view_with_pager_and_indicator_v4 = R.layout.item_view_with_pager_and_indicator_v4;
    public static final int line = R.layout.line;
    public static final int list_dialog = R.layout.list_dialog;
    public static final int loading = R.layout.loading;
    public static final int main = R.layout.main;
    public static final int modifier_row_small = R.layout.modifier_row_small;
    public static final int notification_action = 2131493046;
    public static final int notification_action_tombstone = 2131493047;
    public static final int notification_template_custom_big = 2131493054;
    public static final int notification_template_icon_group = 2131493055;
    public static final int notification_template_part_chronometer = 2131493059;
    public static final int notification_template_part_time = 2131493060;
    public static final int order_checkout_step_01 = R.layout.order_checkout_step_01;
    public static final int order_edit = R.layout.order_edit;
    public static final int order_edit_details = R.layout.order_edit_details;
    public static final int order_edit_details_for_guest = R.layout.order_edit_details_for_guest;
    public static final int order_filter_selection = R.layout.order_filter_selection;
    public static final int order_for_export = R.layout.order_for_export;
    public static final int order_group_header_1_level = R.layout.order_group_header_1_level;
    public static final int order_item_filter_selection = R.layout.order_item_filter_selection;
    public static final int order_item_for_export = R.layout.order_item_for_export;
    public static final int order_item_list = R.layout.order_item_list;
    public static final int order_item_row = R.layout.order_item_row;
    public static final int order_item_row_for_guest = R.layout.order_item_row_for_guest;
    public static final int order_item_view = R.layout.order_item_view;
    public static final int order_list = R.layout.order_list;
    public static final int order_list_with_toolbar = R.layout.order_list_with_toolbar;
    public static final int order_location_list_panel = R.layout.order_location_list_panel;
    public static final int order_location_summary = R.layout.order_location_summary;
    public static final int order_location_summary_icon = R.layout.order_location_summary_icon;
    public static final int order_payment = R.layout.order_payment;
    public static final int order_view = R.layout.order_view;
    public static final int price_row_small = R.layout.price_row_small;
    public static final int progress_dialog = R.layout.progress_dialog;
    public static final int progress_simple_dialog = R.layout.progress_simple_dialog;
    public static final int search = R.layout.search;
    public static final int searchable = R.layout.searchable;
    public static final int select_dialog_item_material = 2131493108;
    public static final int select_dialog_multichoice_material = 2131493109;
    public static final int select_dialog_singlechoice_material = 2131493110;
    public static final int slide_player_config = R.layout.slide_player_config;
    public static final int support_simple_spinner_dropdown_item;
    public static final int toolbar_plus_frame = R.layout.toolbar_plus_frame;
    public static final int user_role_dialog = R.layout.user_role_dialog;
    public static final int view_pager_simple_underline = R.layout.view_pager_simple_underline;
    public static final int web_view = R.layout.web_view;

    static {
        // Each blank final must be assigned here exactly once; the compiler rejects a missing or
        // repeated assignment.
        abc_action_bar_title_item = 2131492864;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_action_mode_close_item_material = 2131492869;
        abc_activity_chooser_view = 2131492870;
        abc_activity_chooser_view_list_item = 2131492871;
        abc_cascading_menu_item_layout = 2131492875;
        abc_dialog_title_material = 2131492876;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_icon = 2131492879;
        abc_list_menu_item_layout = 2131492880;
        abc_list_menu_item_radio = 2131492881;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_popup_menu_item_layout = 2131492883;
        abc_screen_simple = 2131492885;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_screen_toolbar = 2131492887;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_search_view = 2131492889;
        abc_tooltip = 2131492891;
        support_simple_spinner_dropdown_item = 2131493117;
    }
}
