/*
 * Holds drawable resource ids as public static final int constants, grouped loosely by name
 * prefix, for other code to read by field name without creating an instance. Most values are
 * written as literals. Several runs are built as chains, where each field equals the field before
 * it plus one, so their numbers depend on declaration order. Every initializer is a constant
 * expression, so the compiler copies each number into the classes that read it. A changed value
 * only reaches those classes once they are recompiled.
 */
package unnamed;

/**
 * Res id holder.
 */
@SuppressWarnings("ALL")
public final class Drawable2 {

	/**
	 * This block of background and divider ids uses literals that rise by one per field, from
	 * 2131230810 up to 2131230838. The value 2131230810 is exactly one above the last number of
	 * the chained run that ends at abc_vector_test (2131230764 + 45 = 2131230809). So this block
	 * and the chained block share one unbroken numbering, even though they sit in different places
	 * in the class.
	 */
	public static final int action_bar_divider = 2131230810;
	public static final int avd_hide_password = 2131230811;
	public static final int avd_show_password = 2131230812;
	public static final int bg_2_panel_large_theme_gray = 2131230813;
	public static final int bg_2_panel_theme_gray = 2131230814;
	public static final int bg_about = 2131230815;
	public static final int bg_category_1_panel_theme_gray = 2131230816;
	public static final int bg_category_focused_1_panel_theme_gray = 2131230817;
	public static final int bg_category_selected_1_panel_theme_gray = 2131230818;
	public static final int bg_category_selected_2_panel_theme_gray = 2131230819;
	public static final int bg_category_unselected_1_panel_theme_gray = 2131230820;
	public static final int bg_default = 2131230821;
	public static final int bg_home = 2131230822;
	public static final int bg_home_small = 2131230823;
	public static final int bg_logo_customer_view_theme_gray = 2131230824;
	public static final int bg_restomenu_low_light = 2131230825;
	public static final int bg_search_2_panel_large_theme_gray = 2131230826;
	public static final int bg_search_2_panel_theme_gray = 2131230827;
	public static final int bg_striped = 2131230828;
	public static final int bg_striped_img = 2131230829;
	public static final int bg_striped_split = 2131230830;
	public static final int bg_striped_split_img = 2131230831;
	public static final int bg_subcategory_2_panel_large_theme_gray = 2131230832;
	public static final int bg_subcategory_2_panel_theme_gray = 2131230833;
	public static final int bg_subcategory_focused_2_panel_theme_gray = 2131230834;
	public static final int bg_subcategory_selected_2_panel_theme_gray = 2131230835;
	public static final int bg_subcategory_selected_description_2_panel_theme_gray = 2131230836;
	public static final int bg_subcategory_unselected_2_panel_theme_gray = 2131230837;
	public static final int bg_top_line_2_panel_theme_gray = 2131230838;
	/**
	 * The literal here is 2131230840, while the field above ends at 2131230838. The numbering is
	 * not dense, so no code should get a neighbouring id by adding or subtracting one from a field
	 * in the literal blocks. Only the explicitly chained runs further down are built that way.
	 */
	public static final int circle_orange = 2131230840;


	/**
	 * This field must stay declared above abc_item_background_holo_dark. That field's initializer
	 * reads this one by simple name, and Java rejects a static initializer that reads a field
	 * declared later in the same class by simple name. Its value 2131230763 sits one above
	 * abc_ic_star_half_black_48dp, where the chain from abc_btn_radio_to_on_mtrl_000 ends
	 * (2131230735 + 27 = 2131230762). The two runs therefore join without a gap or an overlap.
	 */
	public static final int abc_ic_voice_search_api_material = 2131230763;


	/**
	 * This is the anchor of a chained run: the only literal in it, with every following field
	 * through abc_ic_star_half_black_48dp computed from it. Changing this number shifts the whole
	 * run by the same amount. It must also stay one above abc_btn_radio_material (2131230734), or
	 * the two runs would overlap or leave a gap.
	 */
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
	/**
	 * Each chained field is the field declared just before it plus 0x00000001, which is 1 in hex.
	 * For example, 2131230735 + 1 = 2131230736 here, then 2131230737 for
	 * abc_btn_switch_to_on_mtrl_00001. Inserting or removing a field inside the run renumbers
	 * every field after it. Moving a field out of order can also stop the class compiling, because
	 * a field cannot be read by simple name before its declaration.
	 */
	public static final int abc_btn_radio_to_on_mtrl_015 = abc_btn_radio_to_on_mtrl_000 + 0x00000001;
	public static final int abc_btn_switch_to_on_mtrl_00001 = abc_btn_radio_to_on_mtrl_015 + 0x00000001;
	public static final int abc_btn_switch_to_on_mtrl_00012 = abc_btn_switch_to_on_mtrl_00001 + 0x00000001;
	/**
	 * The value here is 2131230739, four steps past the anchor 2131230735. Because the sum of two
	 * constants is still a constant expression, this field can be used as a switch case label like
	 * any literal, and it is inlined into callers.
	 */
	public static final int abc_cab_background_internal_bg = abc_btn_switch_to_on_mtrl_00012 + 0x00000001;
	public static final int abc_cab_background_top_material = abc_cab_background_internal_bg + 0x00000001;
	public static final int abc_cab_background_top_mtrl_alpha = abc_cab_background_top_material + 0x00000001;
	public static final int abc_control_background_material = abc_cab_background_top_mtrl_alpha + 0x00000001;
	public static final int abc_dialog_material_background = abc_control_background_material + 0x00000001;
	public static final int abc_edit_text_material = abc_dialog_material_background + 0x00000001;
	public static final int abc_ic_ab_back_material = abc_edit_text_material + 0x00000001;
	public static final int abc_ic_arrow_drop_right_black_24dp = abc_ic_ab_back_material + 0x00000001;
	public static final int abc_ic_clear_material = abc_ic_arrow_drop_right_black_24dp + 0x00000001;
	public static final int abc_ic_commit_search_api_mtrl_alpha = abc_ic_clear_material + 0x00000001;
	public static final int abc_ic_go_search_api_material = abc_ic_commit_search_api_mtrl_alpha + 0x00000001;
	/**
	 * The value here is 2131230750 (anchor 2131230735 plus 15 steps). The run stays far below
	 * Integer.MAX_VALUE, 2147483647, so adding one per field cannot wrap around to a negative int.
	 */
	public static final int abc_ic_menu_copy_mtrl_am_alpha = abc_ic_go_search_api_material + 0x00000001;
	public static final int abc_ic_menu_cut_mtrl_alpha = abc_ic_menu_copy_mtrl_am_alpha + 0x00000001;
	public static final int abc_ic_menu_overflow_material = abc_ic_menu_cut_mtrl_alpha + 0x00000001;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = abc_ic_menu_overflow_material + 0x00000001;
	public static final int abc_ic_menu_selectall_mtrl_alpha = abc_ic_menu_paste_mtrl_am_alpha + 0x00000001;
	public static final int abc_ic_menu_share_mtrl_alpha = abc_ic_menu_selectall_mtrl_alpha + 0x00000001;
	public static final int abc_ic_search_api_material = abc_ic_menu_share_mtrl_alpha + 0x00000001;
	public static final int abc_ic_star_black_16dp = abc_ic_search_api_material + 0x00000001;
	public static final int abc_ic_star_black_36dp = abc_ic_star_black_16dp + 0x00000001;
	public static final int abc_ic_star_black_48dp = abc_ic_star_black_36dp + 0x00000001;
	public static final int abc_ic_star_half_black_16dp = abc_ic_star_black_48dp + 0x00000001;
	public static final int abc_ic_star_half_black_36dp = abc_ic_star_half_black_16dp + 0x00000001;
	/**
	 * Last field of the run anchored at abc_btn_radio_to_on_mtrl_000, with value 2131230762. The
	 * next field does not continue from here; it restarts from abc_ic_voice_search_api_material
	 * (2131230763). That literal is placed so the numbers stay consecutive across the break:
	 * 2131230762 here, then 2131230763, then 2131230764 on the next field.
	 */
	public static final int abc_ic_star_half_black_48dp = abc_ic_star_half_black_36dp + 0x00000001;
	/**
	 * This field chains from abc_ic_voice_search_api_material, not from the field on the previous
	 * line. Its value is therefore 2131230763 + 1 = 2131230764. Reordering these declarations
	 * would not change this number, but changing the voice-search literal would shift this field
	 * and every field chained after it.
	 */
	public static final int abc_item_background_holo_dark = abc_ic_voice_search_api_material + 0x00000001;
	public static final int abc_item_background_holo_light = abc_item_background_holo_dark + 0x00000001;
	public static final int abc_list_divider_material = abc_item_background_holo_light + 0x00000001;
	public static final int abc_list_divider_mtrl_alpha = abc_list_divider_material + 0x00000001;
	public static final int abc_list_focused_holo = abc_list_divider_mtrl_alpha + 0x00000001;
	public static final int abc_list_longpressed_holo = abc_list_focused_holo + 0x00000001;
	public static final int abc_list_pressed_holo_dark = abc_list_longpressed_holo + 0x00000001;
	public static final int abc_list_pressed_holo_light = abc_list_pressed_holo_dark + 0x00000001;
	public static final int abc_list_selector_background_transition_holo_dark = abc_list_pressed_holo_light + 0x00000001;
	public static final int abc_list_selector_background_transition_holo_light = abc_list_selector_background_transition_holo_dark + 0x00000001;
	public static final int abc_list_selector_disabled_holo_dark = abc_list_selector_background_transition_holo_light + 0x00000001;
	public static final int abc_list_selector_disabled_holo_light = abc_list_selector_disabled_holo_dark + 0x00000001;
	public static final int abc_list_selector_holo_dark = abc_list_selector_disabled_holo_light + 0x00000001;
	public static final int abc_list_selector_holo_light = abc_list_selector_holo_dark + 0x00000001;
	/**
	 * The value here is 2131230778 (2131230764 plus 14 steps along the second run). Every field in
	 * this run depends on the single voice-search literal, so that literal is the only one to edit
	 * if the run has to move as a whole.
	 */
	public static final int abc_menu_hardkey_panel_mtrl_mult = abc_list_selector_holo_light + 0x00000001;
	public static final int abc_popup_background_mtrl_mult = abc_menu_hardkey_panel_mtrl_mult + 0x00000001;
	public static final int abc_ratingbar_indicator_material = abc_popup_background_mtrl_mult + 0x00000001;
	public static final int abc_ratingbar_material = abc_ratingbar_indicator_material + 0x00000001;
	public static final int abc_ratingbar_small_material = abc_ratingbar_material + 0x00000001;
	public static final int abc_scrubber_control_off_mtrl_alpha = abc_ratingbar_small_material + 0x00000001;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = abc_scrubber_control_off_mtrl_alpha + 0x00000001;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = abc_scrubber_control_to_pressed_mtrl_000 + 0x00000001;
	public static final int abc_scrubber_primary_mtrl_alpha = abc_scrubber_control_to_pressed_mtrl_005 + 0x00000001;
	public static final int abc_scrubber_track_mtrl_alpha = abc_scrubber_primary_mtrl_alpha + 0x00000001;
	public static final int abc_seekbar_thumb_material = abc_scrubber_track_mtrl_alpha + 0x00000001;
	public static final int abc_seekbar_tick_mark_material = abc_seekbar_thumb_material + 0x00000001;
	public static final int abc_seekbar_track_material = abc_seekbar_tick_mark_material + 0x00000001;
	/**
	 * The value here is 2131230791, 27 steps past 2131230764. Fields that come in pairs by name,
	 * such as the dark and light text-select handles further down, get adjacent numbers only
	 * because they are declared next to each other in the chain.
	 */
	public static final int abc_spinner_mtrl_am_alpha = abc_seekbar_track_material + 0x00000001;
	public static final int abc_spinner_textfield_background_material = abc_spinner_mtrl_am_alpha + 0x00000001;
	public static final int abc_switch_thumb_material = abc_spinner_textfield_background_material + 0x00000001;
	public static final int abc_switch_track_mtrl_alpha = abc_switch_thumb_material + 0x00000001;
	public static final int abc_tab_indicator_material = abc_switch_track_mtrl_alpha + 0x00000001;
	public static final int abc_tab_indicator_mtrl_alpha = abc_tab_indicator_material + 0x00000001;
	public static final int abc_text_cursor_material = abc_tab_indicator_mtrl_alpha + 0x00000001;
	public static final int abc_text_select_handle_left_mtrl_dark = abc_text_cursor_material + 0x00000001;
	public static final int abc_text_select_handle_left_mtrl_light = abc_text_select_handle_left_mtrl_dark + 0x00000001;
	public static final int abc_text_select_handle_middle_mtrl_dark = abc_text_select_handle_left_mtrl_light + 0x00000001;
	public static final int abc_text_select_handle_middle_mtrl_light = abc_text_select_handle_middle_mtrl_dark + 0x00000001;
	public static final int abc_text_select_handle_right_mtrl_dark = abc_text_select_handle_middle_mtrl_light + 0x00000001;
	public static final int abc_text_select_handle_right_mtrl_light = abc_text_select_handle_right_mtrl_dark + 0x00000001;
	public static final int abc_textfield_activated_mtrl_alpha = abc_text_select_handle_right_mtrl_light + 0x00000001;
	public static final int abc_textfield_default_mtrl_alpha = abc_textfield_activated_mtrl_alpha + 0x00000001;
	public static final int abc_textfield_search_activated_mtrl_alpha = abc_textfield_default_mtrl_alpha + 0x00000001;
	public static final int abc_textfield_search_default_mtrl_alpha = abc_textfield_search_activated_mtrl_alpha + 0x00000001;
	public static final int abc_textfield_search_material = abc_textfield_search_default_mtrl_alpha + 0x00000001;
	/**
	 * Last chained field of the second run: 2131230764 + 45 = 2131230809. The literal block that
	 * opens the class starts at action_bar_divider = 2131230810. Adding a field to the end of this
	 * chain would give it 2131230810, the same number that action_bar_divider already holds,
	 * unless that literal were moved too.
	 */
	public static final int abc_vector_test = abc_textfield_search_material + 0x00000001;


	/**
	 * Lowest number in the class, 2131230726. It is one below
	 * abc_action_bar_item_background_material, so together with the chains that follow it forms
	 * the start of one consecutive range that runs up to abc_vector_test.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

	/**
	 * A plain literal, 2131230727, that is not chained, even though the next literal 2131230728 is
	 * exactly one higher. Editing either number does not move the other.
	 */
	public static final int abc_action_bar_item_background_material = 2131230727;
	/**
	 * Anchor of the third chained run: the five fields after it each add one, ending at
	 * abc_btn_radio_material. Changing this literal shifts all of them.
	 */
	public static final int abc_btn_borderless_material = 2131230728;
	/**
	 * The value is 2131230728 + 1 = 2131230729, and it continues in steps of one: 2131230730 and
	 * 2131230731 for the check_to_on pair, then 2131230732, 2131230733 and 2131230734.
	 */
	public static final int abc_btn_check_material = abc_btn_borderless_material + 0x00000001;
	public static final int abc_btn_check_to_on_mtrl_000 = abc_btn_check_material + 0x00000001;
	public static final int abc_btn_check_to_on_mtrl_015 = abc_btn_check_to_on_mtrl_000 + 0x00000001;
	public static final int abc_btn_colored_material = abc_btn_check_to_on_mtrl_015 + 0x00000001;
	public static final int abc_btn_default_mtrl_shape = abc_btn_colored_material + 0x00000001;
	/**
	 * Ends the third run at 2131230734, one below abc_btn_radio_to_on_mtrl_000 (2131230735). The
	 * runs are declared out of numeric order: the lowest numbers come after the higher ones in the
	 * source. So the ids' numeric order cannot be read from declaration order across blocks.
	 */
	public static final int abc_btn_radio_material = abc_btn_default_mtrl_shape + 0x00000001;

	/**
	 * From here on, most blocks use literals that rise by one per field within a group. Between
	 * groups the numbers jump, for example from 2131230859 to 2131230863 at custom_tab_indicator.
	 * Each id has to be read off its own field rather than computed from a neighbour.
	 */
	public static final int common_full_open_on_phone = 2131230841;
	public static final int common_google_signin_btn_icon_dark = 2131230842;
	public static final int common_google_signin_btn_icon_dark_focused = 2131230843;
	public static final int common_google_signin_btn_icon_dark_normal = 2131230844;
	public static final int common_google_signin_btn_icon_dark_normal_background = 2131230845;
	public static final int common_google_signin_btn_icon_disabled = 2131230846;
	public static final int common_google_signin_btn_icon_light = 2131230847;
	public static final int common_google_signin_btn_icon_light_focused = 2131230848;
	public static final int common_google_signin_btn_icon_light_normal = 2131230849;
	public static final int common_google_signin_btn_icon_light_normal_background = 2131230850;
	public static final int common_google_signin_btn_text_dark = 2131230851;
	public static final int common_google_signin_btn_text_dark_focused = 2131230852;
	public static final int common_google_signin_btn_text_dark_normal = 2131230853;
	public static final int common_google_signin_btn_text_dark_normal_background = 2131230854;
	public static final int common_google_signin_btn_text_disabled = 2131230855;
	public static final int common_google_signin_btn_text_light = 2131230856;
	public static final int common_google_signin_btn_text_light_focused = 2131230857;
	public static final int common_google_signin_btn_text_light_normal = 2131230858;
	public static final int common_google_signin_btn_text_light_normal_background = 2131230859;
	/**
	 * Indicator states share one prefix, and each state has its own id, from 2131230863 to
	 * 2131230870. Code that picks an id by state has to name the exact field, because the state
	 * order here is not tied to any numbering rule.
	 */
	public static final int custom_tab_indicator = 2131230863;
	public static final int custom_tab_indicator_divider = 2131230864;
	public static final int custom_tab_indicator_selected = 2131230865;
	public static final int custom_tab_indicator_selected_focused = 2131230866;
	public static final int custom_tab_indicator_selected_pressed = 2131230867;
	public static final int custom_tab_indicator_unselected = 2131230868;
	public static final int custom_tab_indicator_unselected_focused = 2131230869;
	public static final int custom_tab_indicator_unselected_pressed = 2131230870;

	/**
	 * Literal block, 2131230871 through 2131230887, with one jump inside it: dialog_footer_light
	 * is 2131230880 and dialog_title_dark is 2131230882.
	 */
	public static final int design_bottom_navigation_item_background = 2131230871;
	public static final int design_fab_background = 2131230872;
	public static final int design_ic_visibility = 2131230873;
	public static final int design_ic_visibility_off = 2131230874;
	public static final int design_password_eye = 2131230875;
	public static final int design_snackbar_background = 2131230876;
	public static final int dialog_body_dark = 2131230877;
	public static final int dialog_body_light = 2131230878;
	public static final int dialog_footer_dark = 2131230879;
	public static final int dialog_footer_light = 2131230880;
	/**
	 * The value here is 2131230882, two above dialog_footer_light. This is the jump inside the
	 * design_ and dialog_ block.
	 */
	public static final int dialog_title_dark = 2131230882;
	public static final int dialog_title_light = 2131230883;
	public static final int drawer_counter_bg = 2131230884;
	public static final int drawer_list_item_bg_normal = 2131230885;
	public static final int drawer_list_item_bg_pressed = 2131230886;
	public static final int drawer_list_selector = 2131230887;

	/**
	 * The two fields here are one apart (2131230890, 2131230891). They sit below the ic_action_
	 * block that starts at 2131230892, which is declared much further down.
	 */
	public static final int googleg_disabled_color_18 = 2131230890;
	public static final int googleg_standard_color_18 = 2131230891;

	/**
	 * The numbering jumps forward here to 2131231092, past the whole ic_action_ range (2131230892
	 * to 2131231091), which is declared later in the class. Declaration order and numeric order
	 * differ again here.
	 */
	public static final int ic_app_downloaded = 2131231092;
	public static final int ic_app_notif = 2131231093;
	public static final int ic_arrow_left = 2131231095;
	public static final int ic_arrow_right = 2131231096;
	public static final int ic_backed_hdpi = 2131231098;
	public static final int ic_backed_xxxhdpi = 2131231099;
	/**
	 * Many icons here come as an _hdpi and _xxxhdpi pair with consecutive numbers, for example
	 * 2131231100 and 2131231101. Each density has its own id, so code that wants a particular
	 * density has to name that field. Nothing in this class picks one for the caller.
	 */
	public static final int ic_beverage_hdpi = 2131231100;
	public static final int ic_beverage_xxxhdpi = 2131231101;
	public static final int ic_breakfast_hdpi = 2131231102;
	public static final int ic_breakfast_xxxhdpi = 2131231103;
	public static final int ic_burger_hdpi = 2131231104;
	public static final int ic_burger_xxxhdpi = 2131231105;
	public static final int ic_category_hdpi = 2131231106;
	public static final int ic_category_up_hdpi = 2131231107;
	public static final int ic_category_up_xxxhdpi = 2131231108;
	public static final int ic_category_xxxhdpi = 2131231109;
	public static final int ic_chicken_hdpi = 2131231110;
	public static final int ic_chicken_xxxhdpi = 2131231111;
	public static final int ic_circular_button = 2131231112;
	public static final int ic_dessert_hdpi = 2131231113;
	public static final int ic_dessert_xxxhdpi = 2131231114;
	public static final int ic_drawer = 2131231115;
	public static final int ic_drinks_hdpi = 2131231116;
	public static final int ic_drinks_xxxhdpi = 2131231117;
	public static final int ic_empty_hdpi = 2131231118;
	public static final int ic_empty_xxxhdpi = 2131231119;
	public static final int ic_excel = 2131231120;
	public static final int ic_file = 2131231121;
	public static final int ic_fish_hdpi = 2131231122;
	public static final int ic_fish_xxxhdpi = 2131231123;
	/**
	 * The numbers jump from 2131231124 to 2131231131 at the next field. Other ic_launcher_ fields
	 * in this span are declared at the end of the class: ic_launcher_catalog_black holds
	 * 2131231127 and ic_launcher_checkout_black holds 2131231129.
	 */
	public static final int ic_launcher = 2131231124;
	public static final int ic_launcher_contact_black = 2131231131;
	public static final int ic_launcher_grid_view_big_icons_black = 2131231134;
	public static final int ic_launcher_grid_view_bigger_icons_black = 2131231135;
	public static final int ic_launcher_grid_view_medium_icons_black = 2131231136;
	public static final int ic_launcher_grid_view_small_icons_black = 2131231137;
	public static final int ic_launcher_list_view_icons_black = 2131231138;
	public static final int ic_launcher_play_slides_black = 2131231141;
	public static final int ic_launcher_search_map_black = 2131231143;
	public static final int ic_launcher_signin_black = 2131231145;
	public static final int ic_launcher_xxxhdpi = 2131231148;
	public static final int ic_location_empty_hdpi = 2131231149;
	public static final int ic_location_empty_xxxhdpi = 2131231150;
	public static final int ic_location_hdpi = 2131231151;
	public static final int ic_location_xxxhdpi = 2131231152;
	public static final int ic_meat_hdpi = 2131231153;
	public static final int ic_meat_xxxhdpi = 2131231154;
	/**
	 * The two order-from-server icons, 2131231155 and 2131231159, are separated by the three
	 * ic_mtrl_chip_ fields. Sorting fields by name would not keep their numbers in order.
	 */
	public static final int ic_modified_order_from_server = 2131231155;
	public static final int ic_mtrl_chip_checked_black = 2131231156;
	public static final int ic_mtrl_chip_checked_circle = 2131231157;
	public static final int ic_mtrl_chip_close_circle = 2131231158;
	public static final int ic_new_order_from_server = 2131231159;
	public static final int ic_order_hdpi = 2131231160;
	public static final int ic_order_xxxhdpi = 2131231161;
	public static final int ic_pasta_hdpi = 2131231162;
	public static final int ic_pasta_xxxhdpi = 2131231163;
	public static final int ic_pizza_hdpi = 2131231164;
	public static final int ic_pizza_xxxhdpi = 2131231165;
	public static final int ic_sushi_hdpi = 2131231166;
	public static final int ic_sushi_xxxhdpi = 2131231167;
	public static final int ic_tray_hdpi = 2131231168;
	public static final int ic_tray_xxxhdpi = 2131231169;
	public static final int ic_undefined_hdpi = 2131231170;
	public static final int ic_undefined_xxxhdpi = 2131231171;
	public static final int ic_unrecognized_hdpi = 2131231172;
	public static final int ic_unrecognized_xxxhdpi = 2131231173;
	public static final int ic_wine_hdpi = 2131231174;
	public static final int ic_wine_xxxhdpi = 2131231175;
	/**
	 * The three license indicator ids are consecutive, 2131231176 to 2131231178, one per colour.
	 * Code that picks an indicator has to map its own state to one of these fields; no mapping
	 * lives here.
	 */
	public static final int license_indicator_green = 2131231176;
	public static final int license_indicator_red = 2131231177;
	public static final int license_indicator_yellow = 2131231178;
	public static final int list_divider = 2131231180;
	public static final int list_divider_horiz = 2131231181;
	public static final int list_divider_horiz_transp = 2131231182;
	public static final int list_item_bg_light = 2131231183;
	public static final int list_item_bg_normal = 2131231184;

	/**
	 * This block runs from 2131231185 to 2131231202 with one jump: navigation_empty_icon is
	 * 2131231189 and the next field holds 2131231191.
	 */
	public static final int logo_color = 2131231185;
	public static final int logo_white_color = 2131231186;
	public static final int mtrl_snackbar_background = 2131231187;
	public static final int mtrl_tabs_default_indicator = 2131231188;
	public static final int navigation_empty_icon = 2131231189;
	public static final int notification_action_background = 2131231191;
	public static final int notification_bg = 2131231192;
	public static final int notification_bg_low = 2131231193;
	public static final int notification_bg_low_normal = 2131231194;
	public static final int notification_bg_low_pressed = 2131231195;
	public static final int notification_bg_normal = 2131231196;
	public static final int notification_bg_normal_pressed = 2131231197;
	public static final int notification_icon_background = 2131231198;
	public static final int notification_template_icon_bg = 2131231199;
	public static final int notification_template_icon_low_bg = 2131231200;
	public static final int notification_tile_bg = 2131231201;
	public static final int notify_panel_notification_icon_bg = 2131231202;

	/**
	 * The two attenuated price backgrounds are adjacent, 2131231203 and 2131231204, with the black
	 * variant declared first and numbered lower.
	 */
	public static final int price_black_attenuated_bg = 2131231203;
	public static final int price_white_attenuated_bg = 2131231204;

	/**
	 * Selector and shape ids start at 2131231206. Within them,
	 * selector_button_slim_tool_bar_normal (2131231208) is followed by selector_row_light at
	 * 2131231211.
	 */
	public static final int selector_button_normal = 2131231206;
	public static final int selector_button_slim_tool_bar_light = 2131231207;
	public static final int selector_button_slim_tool_bar_normal = 2131231208;
	public static final int selector_row_light = 2131231211;
	public static final int selector_row_normal = 2131231212;
	public static final int selector_square_button = 2131231213;
	public static final int selector_transparent = 2131231214;
	public static final int shape_button_disabled_normal = 2131231215;
	public static final int shape_button_normal = 2131231216;
	public static final int shape_button_selected_normal = 2131231217;
	/**
	 * The encircled shape ids come in full and plain sets, each ordered 05, 10, 50 by suffix. They
	 * run from 2131231219 to 2131231225, where only the plain set has a 75 entry.
	 */
	public static final int shape_encircled_full_transp_05 = 2131231219;
	public static final int shape_encircled_full_transp_10 = 2131231220;
	public static final int shape_encircled_full_transp_50 = 2131231221;
	public static final int shape_encircled_transp_05 = 2131231222;
	public static final int shape_encircled_transp_10 = 2131231223;
	public static final int shape_encircled_transp_50 = 2131231224;
	public static final int shape_encircled_transp_75 = 2131231225;
	/**
	 * The value here is 2131231227, and the next field jumps to 2131231236 at shape_row_light. Row
	 * shapes are numbered in light and normal pairs from there.
	 */
	public static final int shape_limited_license = 2131231227;
	public static final int shape_row_light = 2131231236;
	public static final int shape_row_normal = 2131231237;
	public static final int shape_row_selected_light = 2131231238;
	public static final int shape_row_selected_normal = 2131231239;
	public static final int shape_row_transition_light = 2131231240;
	public static final int shape_row_transition_normal = 2131231241;
	public static final int shape_square_button = 2131231242;
	public static final int shape_square_button_disabled = 2131231243;
	public static final int shape_square_button_focused = 2131231244;
	public static final int shape_square_button_pressed = 2131231245;
	public static final int shape_square_transp = 2131231246;
	public static final int shape_square_transp_light = 2131231247;

	/**
	 * The numbers continue from 2131231249 to 2131231255, after shape_square_transp_light at
	 * 2131231247.
	 */
	public static final int shape_subtitle = 2131231249;
	public static final int shape_subtitle_light = 2131231250;
	public static final int shape_tip_slide_player = 2131231251;
	public static final int shape_toast = 2131231252;
	public static final int shape_warning = 2131231253;
	public static final int tooltip_frame_dark = 2131231254;
	public static final int tooltip_frame_light = 2131231255;

	/**
	 * The vpi__ fields keep their double underscore as written, and a reference must use the name
	 * exactly as declared. Their numbers are the highest in the class, 2131231256 to 2131231262.
	 */
	public static final int vpi__tab_indicator = 2131231256;

	public static final int vpi__tab_selected_focused_holo = 2131231257;
	public static final int vpi__tab_selected_holo = 2131231258;
	public static final int vpi__tab_selected_pressed_holo = 2131231259;
	public static final int vpi__tab_unselected_focused_holo = 2131231260;
	public static final int vpi__tab_unselected_holo = 2131231261;
	public static final int vpi__tab_unselected_pressed_holo = 2131231262;

	/**
	 * The ic_action_ block mostly pairs a holo_dark id with the holo_light id one above it, for
	 * example 2131230892 and 2131230893. Some numbers inside this range belong to _black fields
	 * declared at the end of the class, so scanning this block alone does not show every id in the
	 * range.
	 */
	public static final int ic_action_accept_holo_dark = 2131230892;
	public static final int ic_action_accept_holo_light = 2131230893;
	public static final int ic_action_accounts_holo_dark = 2131230894;
	public static final int ic_action_accounts_holo_light = 2131230895;
	public static final int ic_action_back_holo_dark = 2131230896;
	public static final int ic_action_back_holo_light = 2131230897;
	/**
	 * The numbers jump from 2131230897 to 2131230911 here. Other ic_action_ fields in the gap,
	 * such as ic_action_cancel_black at 2131230913, are declared elsewhere in the class.
	 */
	public static final int ic_action_business_holo_dark = 2131230911;
	public static final int ic_action_business_holo_light = 2131230912;
	public static final int ic_action_cancel_holo_dark = 2131230914;
	public static final int ic_action_cancel_holo_light = 2131230915;
	public static final int ic_action_catalog_black = 2131230916;
	public static final int ic_action_checkout_holo_dark = 2131230917;
	public static final int ic_action_checkout_holo_light = 2131230918;
	public static final int ic_action_collapse_holo_dark = 2131230919;
	public static final int ic_action_collapse_holo_light = 2131230920;
	public static final int ic_action_configuration_black = 2131230921;
	public static final int ic_action_copy_holo_dark = 2131230923;
	public static final int ic_action_copy_holo_light = 2131230924;
	public static final int ic_action_crop_holo_dark = 2131230925;
	public static final int ic_action_crop_holo_light = 2131230926;
	public static final int ic_action_cut_holo_dark = 2131230927;
	public static final int ic_action_cut_holo_light = 2131230928;
	public static final int ic_action_deselect_all_holo_dark = 2131230929;
	public static final int ic_action_deselect_all_holo_light = 2131230930;
	public static final int ic_action_discard_holo_dark = 2131230931;
	public static final int ic_action_discard_holo_light = 2131230932;
	public static final int ic_action_done_all_holo_dark = 2131230933;
	public static final int ic_action_done_all_holo_light = 2131230934;
	public static final int ic_action_done_holo_dark = 2131230935;
	public static final int ic_action_done_holo_light = 2131230936;
	public static final int ic_action_down_holo_dark = 2131230937;
	public static final int ic_action_down_holo_light = 2131230938;
	public static final int ic_action_edit_holo_dark = 2131230940;
	public static final int ic_action_edit_holo_light = 2131230941;
	public static final int ic_action_email_holo_dark = 2131230943;
	public static final int ic_action_email_holo_light = 2131230944;
	public static final int ic_action_error_holo_dark = 2131230945;
	public static final int ic_action_error_holo_light = 2131230946;
	public static final int ic_action_expand_holo_dark = 2131230948;
	public static final int ic_action_expand_holo_light = 2131230949;
	public static final int ic_action_forward_holo_dark = 2131230951;
	public static final int ic_action_forward_holo_light = 2131230952;
	public static final int ic_action_full_screen_holo_dark = 2131230953;
	public static final int ic_action_full_screen_holo_light = 2131230954;
	public static final int ic_action_google_cloud_print_holo_dark = 2131230955;
	public static final int ic_action_google_cloud_print_holo_light = 2131230956;
	public static final int ic_action_help_black = 2131230957;
	public static final int ic_action_help_holo_dark = 2131230958;
	public static final int ic_action_help_holo_light = 2131230959;
	public static final int ic_action_home_black = 2131230960;
	public static final int ic_action_import_export_holo_dark = 2131230961;
	public static final int ic_action_import_export_holo_light = 2131230962;
	public static final int ic_action_info_black = 2131230963;
	public static final int ic_action_info_holo_dark = 2131230964;
	public static final int ic_action_info_holo_light = 2131230965;
	public static final int ic_action_invert_selection_holo_dark = 2131230966;
	public static final int ic_action_invert_selection_holo_light = 2131230967;
	public static final int ic_action_license_holo_dark = 2131230969;
	public static final int ic_action_license_holo_light = 2131230970;
	public static final int ic_action_list_holo_dark = 2131230972;
	public static final int ic_action_list_holo_light = 2131230973;
	public static final int ic_action_map_holo_dark = 2131230975;
	public static final int ic_action_map_holo_light = 2131230976;
	public static final int ic_action_minus_holo_dark = 2131230980;
	public static final int ic_action_minus_holo_light = 2131230981;
	public static final int ic_action_new_account_holo_dark = 2131230983;
	public static final int ic_action_new_account_holo_light = 2131230984;
	public static final int ic_action_new_email_holo_dark = 2131230985;
	public static final int ic_action_new_email_holo_light = 2131230986;
	public static final int ic_action_new_holo_dark = 2131230987;
	public static final int ic_action_new_holo_light = 2131230988;
	public static final int ic_action_new_picture_holo_dark = 2131230989;
	public static final int ic_action_new_picture_holo_light = 2131230990;
	public static final int ic_action_next_item_holo_dark = 2131230991;
	public static final int ic_action_next_item_holo_light = 2131230992;
	public static final int ic_action_not_secure_holo_dark = 2131230993;
	public static final int ic_action_not_secure_holo_light = 2131230994;
	public static final int ic_action_ok_holo_dark = 2131230996;
	public static final int ic_action_ok_holo_light = 2131230997;
	public static final int ic_action_order_items_holo_dark = 2131230998;
	public static final int ic_action_order_items_holo_light = 2131230999;
	public static final int ic_action_orders_black = 2131231000;
	public static final int ic_action_overflow_black = 2131231001;
	public static final int ic_action_overflow_holo_dark = 2131231002;
	public static final int ic_action_overflow_holo_light = 2131231003;
	public static final int ic_action_paste_holo_dark = 2131231004;
	public static final int ic_action_paste_holo_light = 2131231005;
	public static final int ic_action_person_holo_dark = 2131231006;
	public static final int ic_action_person_holo_light = 2131231007;
	public static final int ic_action_phone_holo_dark = 2131231008;
	public static final int ic_action_phone_holo_light = 2131231009;
	public static final int ic_action_photo_holo_dark = 2131231010;
	public static final int ic_action_photo_holo_light = 2131231011;
	public static final int ic_action_picture_holo_dark = 2131231012;
	public static final int ic_action_picture_holo_light = 2131231013;
	public static final int ic_action_place_holo_dark = 2131231014;
	public static final int ic_action_place_holo_light = 2131231015;
	/**
	 * This light play icon holds 2131231017. Its dark counterpart, ic_action_play_holo_dark at
	 * 2131231016, is declared near the end of the class, so the pair is not adjacent in the source
	 * although their numbers are.
	 */
	public static final int ic_action_play_holo_light = 2131231017;
	public static final int ic_action_plus_holo_dark = 2131231019;
	public static final int ic_action_plus_holo_light = 2131231020;
	public static final int ic_action_previous_item_holo_dark = 2131231022;
	public static final int ic_action_previous_item_holo_light = 2131231023;
	public static final int ic_action_profile_holo_dark = 2131231024;
	public static final int ic_action_profile_holo_light = 2131231025;
	public static final int ic_action_question_holo_dark = 2131231026;
	public static final int ic_action_question_holo_light = 2131231027;
	public static final int ic_action_refresh_holo_dark = 2131231028;
	public static final int ic_action_refresh_holo_light = 2131231029;
	/**
	 * This field holds 2131231031. The matching ic_action_remove_holo_dark, 2131231030, is
	 * declared later among the single fields at the end of the class.
	 */
	public static final int ic_action_remove_holo_light = 2131231031;
	public static final int ic_action_return_from_full_screen_holo_dark = 2131231034;
	public static final int ic_action_return_from_full_screen_holo_light = 2131231035;
	public static final int ic_action_roles_holo_dark = 2131231037;
	public static final int ic_action_roles_holo_light = 2131231038;
	public static final int ic_action_save_holo_dark = 2131231039;
	public static final int ic_action_save_holo_light = 2131231040;
	public static final int ic_action_search_holo_dark = 2131231041;
	public static final int ic_action_search_holo_light = 2131231042;
	public static final int ic_action_search_map_holo_dark = 2131231043;
	public static final int ic_action_search_map_holo_light = 2131231044;
	public static final int ic_action_secure_holo_dark = 2131231045;
	public static final int ic_action_secure_holo_light = 2131231046;
	public static final int ic_action_select_all_holo_dark = 2131231047;
	public static final int ic_action_select_all_holo_light = 2131231048;
	public static final int ic_action_send_now_holo_dark = 2131231049;
	public static final int ic_action_send_now_holo_light = 2131231050;
	public static final int ic_action_settings_holo_dark = 2131231051;
	public static final int ic_action_settings_holo_light = 2131231052;
	public static final int ic_action_share_holo_dark = 2131231054;
	public static final int ic_action_share_holo_light = 2131231055;
	public static final int ic_action_time_holo_dark = 2131231063;
	public static final int ic_action_time_holo_light = 2131231064;
	public static final int ic_action_undo_holo_dark = 2131231066;
	public static final int ic_action_undo_holo_light = 2131231067;
	public static final int ic_action_up_holo_dark = 2131231069;
	public static final int ic_action_up_holo_light = 2131231070;
	public static final int ic_action_updates_holo_dark = 2131231071;
	public static final int ic_action_updates_holo_light = 2131231072;
	public static final int ic_action_view_as_grid_holo_dark = 2131231074;
	public static final int ic_action_view_as_grid_holo_light = 2131231075;
	public static final int ic_action_view_as_list_holo_dark = 2131231076;
	public static final int ic_action_view_as_list_holo_light = 2131231077;
	public static final int ic_action_view_type_black = 2131231078;
	public static final int ic_action_volume_muted_holo_dark = 2131231079;
	public static final int ic_action_volume_muted_holo_light = 2131231080;
	public static final int ic_action_volume_on_holo_dark = 2131231081;
	public static final int ic_action_volume_on_holo_light = 2131231082;
	public static final int ic_action_waiting_holo_dark = 2131231083;
	public static final int ic_action_waiting_holo_light = 2131231084;
	public static final int ic_action_warning_holo_dark = 2131231085;
	public static final int ic_action_warning_holo_light = 2131231086;
	public static final int ic_action_zoom_in_holo_dark = 2131231088;
	public static final int ic_action_zoom_in_holo_light = 2131231089;
	public static final int ic_action_zoom_out_holo_dark = 2131231090;
	public static final int ic_action_zoom_out_holo_light = 2131231091;


	/**
	 * The single fields from here to the end of the class each hold a literal that falls inside a
	 * range declared earlier, such as 2131231127 between ic_launcher and
	 * ic_launcher_contact_black. A new id taken from the number line should be checked against
	 * these fields as well as against the main blocks.
	 */
	public static final int ic_launcher_catalog_black = 2131231127;

	public static final int ic_launcher_checkout_black = 2131231129;

	/**
	 * The value 2131230942 falls between ic_action_edit_holo_light (2131230941) and
	 * ic_action_email_holo_dark (2131230943) in the main ic_action_ block. Both fields read as
	 * ordinary int constants regardless of where they are declared.
	 */
	public static final int ic_action_ellipsis_black = 2131230942;

	public static final int ic_action_cancel_black = 2131230913;

	public static final int ic_launcher_settings_black = 2131231144;

	public static final int ic_launcher_where_are_we_black = 2131231147;


	/**
	 * The value 2131231073 sits between ic_action_updates_holo_light (2131231072) and
	 * ic_action_view_as_grid_holo_dark (2131231074).
	 */
	public static final int ic_action_user_activate_black = 2131231073;

	public static final int ic_action_copy_black = 2131230922;

	public static final int ic_action_edit_black = 2131230939;

	public static final int ic_action_exit_black = 2131230947;

	public static final int ic_action_filter_list_black = 2131230950;

	public static final int ic_action_key_black = 2131230968;

	public static final int ic_action_like_black = 2131230971;

	public static final int ic_action_lock_black = 2131230974;

	public static final int ic_action_maps_directions_black = 2131230977;

	public static final int ic_action_message_black = 2131230978;

	public static final int ic_action_minus_black = 2131230979;

	public static final int ic_action_monitor_black = 2131230982;

	public static final int ic_action_ok_black = 2131230995;

	/**
	 * The value 2131231016 is one below ic_action_play_holo_light, so the play pair is numbered
	 * dark then light, like the holo pairs in the main block.
	 */
	public static final int ic_action_play_holo_dark = 2131231016;

	public static final int ic_action_plus_black = 2131231018;

	public static final int ic_action_preferences_black = 2131231021;

	public static final int ic_action_remove_holo_dark = 2131231030;

	public static final int ic_action_reports_black = 2131231032;

	public static final int ic_action_retry_black = 2131231033;

	public static final int ic_action_roles_black = 2131231036;

	public static final int ic_action_share_black = 2131231053;

	/**
	 * These three sign-in, sign-out and sign-up ids are consecutive, 2131231056 to 2131231058.
	 * They continue with the sort and spread fields up to 2131231062.
	 */
	public static final int ic_action_signin_black = 2131231056;

	public static final int ic_action_signout_black = 2131231057;

	public static final int ic_action_signup_black = 2131231058;

	public static final int ic_action_sort_handler_black = 2131231059;

	public static final int ic_action_sort_list_black = 2131231060;

	public static final int ic_action_spread_the_love_black = 2131231061;

	public static final int ic_action_star_rate_black = 2131231062;

	public static final int ic_action_tips_black = 2131231065;

	public static final int ic_action_unlock_black = 2131231068;

	/**
	 * The last field holds 2131231087, which falls between ic_action_warning_holo_light
	 * (2131231086) and ic_action_zoom_in_holo_dark (2131231088).
	 */
	public static final int ic_action_where_are_we_black = 2131231087;

}
