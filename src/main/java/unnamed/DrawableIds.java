/*
 * Maps 539 drawable names to int constants, so the class works as a fixed lookup table with no
 * methods, no mutable state and no required call order. The values are hexadecimal literals that
 * rise by exactly one from each field to the next, from 0x7f080006 up to 0x7f080220, and the names
 * appear in ascending character order, so a field's position in the list and its value always
 * agree. Every field is public static final and set from a literal, which makes it a compile-time
 * constant. javac copies the number into each class that reads it, so a changed value reaches
 * already compiled readers only after they are recompiled too.
 */
package unnamed;

/**
 * 
 * Represents all drawable resources in the project.
 *
 */
@SuppressWarnings("javadoc")
public final class DrawableIds {

	/**
	 * Opens the sequence at 0x7f080006. Each later field holds this value plus its distance in
	 * fields from here, so the next one is 0x7f080007 and the 539th and last is 0x7f080006 + 538 =
	 * 0x7f080220. No two fields share a number, so any of them may appear together as case labels
	 * of one switch, which Java allows only for distinct constant expressions.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha=0x7f080006;

	public static final int abc_action_bar_item_background_material=0x7f080007;

	public static final int abc_btn_borderless_material=0x7f080008;

	public static final int abc_btn_check_material=0x7f080009;

	/**
	 * The _000 and _015 suffixes are compared character by character, not as numbers. With equal
	 * width that gives the numeric order anyway, so _000 takes 0x7f08000a and _015 takes the next
	 * value, 0x7f08000b.
	 */
	public static final int abc_btn_check_to_on_mtrl_000=0x7f08000a;

	public static final int abc_btn_check_to_on_mtrl_015=0x7f08000b;

	public static final int abc_btn_colored_material=0x7f08000c;

	public static final int abc_btn_default_mtrl_shape=0x7f08000d;

	public static final int abc_btn_radio_material=0x7f08000e;

	public static final int abc_btn_radio_to_on_mtrl_000=0x7f08000f;

	public static final int abc_btn_radio_to_on_mtrl_015=0x7f080010;

	/**
	 * Here too the suffixes sort as text. _00001 and _00012 first differ at their fourth
	 * character, where '0' precedes '1', so _00001 receives 0x7f080011 and _00012 receives
	 * 0x7f080012.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080011;

	public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080012;

	public static final int abc_cab_background_internal_bg=0x7f080013;

	public static final int abc_cab_background_top_material=0x7f080014;

	public static final int abc_cab_background_top_mtrl_alpha=0x7f080015;

	public static final int abc_control_background_material=0x7f080016;

	public static final int abc_dialog_material_background=0x7f080017;

	public static final int abc_edit_text_material=0x7f080018;

	public static final int abc_ic_ab_back_material=0x7f080019;

	public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08001a;

	public static final int abc_ic_clear_material=0x7f08001b;

	public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08001c;

	public static final int abc_ic_go_search_api_material=0x7f08001d;

	public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08001e;

	public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08001f;

	public static final int abc_ic_menu_overflow_material=0x7f080020;

	public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080021;

	public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080022;

	public static final int abc_ic_menu_share_mtrl_alpha=0x7f080023;

	public static final int abc_ic_search_api_material=0x7f080024;

	/**
	 * Within the star group all three black sizes come before the half variants, because after the
	 * shared prefix 'b' sorts before 'h'. The 16dp, 36dp and 48dp black entries take 0x25 to 0x27
	 * in the low byte, which leaves 0x28 to 0x2a for the half entries.
	 */
	public static final int abc_ic_star_black_16dp=0x7f080025;

	public static final int abc_ic_star_black_36dp=0x7f080026;

	public static final int abc_ic_star_black_48dp=0x7f080027;

	public static final int abc_ic_star_half_black_16dp=0x7f080028;

	public static final int abc_ic_star_half_black_36dp=0x7f080029;

	public static final int abc_ic_star_half_black_48dp=0x7f08002a;

	public static final int abc_ic_voice_search_api_material=0x7f08002b;

	public static final int abc_item_background_holo_dark=0x7f08002c;

	public static final int abc_item_background_holo_light=0x7f08002d;

	/**
	 * _material precedes _mtrl_alpha because their second letters, 'a' and 't', decide the order.
	 * The pair therefore holds 0x7f08002e and 0x7f08002f.
	 */
	public static final int abc_list_divider_material=0x7f08002e;

	public static final int abc_list_divider_mtrl_alpha=0x7f08002f;

	public static final int abc_list_focused_holo=0x7f080030;

	public static final int abc_list_longpressed_holo=0x7f080031;

	public static final int abc_list_pressed_holo_dark=0x7f080032;

	public static final int abc_list_pressed_holo_light=0x7f080033;

	/**
	 * The transition entries share a long prefix up to _dark or _light, and dark lands first, one
	 * below light: 0x7f080034 against 0x7f080035. Wherever two names differ only by a _dark versus
	 * _light ending, the _dark one gets the lower value, since 'd' sorts before 'l'.
	 */
	public static final int abc_list_selector_background_transition_holo_dark=0x7f080034;

	public static final int abc_list_selector_background_transition_holo_light=0x7f080035;

	public static final int abc_list_selector_disabled_holo_dark=0x7f080036;

	public static final int abc_list_selector_disabled_holo_light=0x7f080037;

	public static final int abc_list_selector_holo_dark=0x7f080038;

	public static final int abc_list_selector_holo_light=0x7f080039;

	/**
	 * The two _mult entries sit between the list_selector names and the ratingbar names only
	 * because of the ordering rule. menu and popup begin with 'm' and 'p', which fall after the
	 * 'l' of list and before the 'r' of ratingbar, so they occupy 0x3a and 0x3b.
	 */
	public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08003a;

	public static final int abc_popup_background_mtrl_mult=0x7f08003b;

	public static final int abc_ratingbar_indicator_material=0x7f08003c;

	public static final int abc_ratingbar_material=0x7f08003d;

	public static final int abc_ratingbar_small_material=0x7f08003e;

	public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08003f;

	/**
	 * _off_ precedes _to_ because 'o' sorts before 't'. The off entry therefore gets 0x3f and the
	 * two _to_pressed entries get 0x40 and 0x41, with _000 before _005.
	 */
	public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080040;

	public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080041;

	public static final int abc_scrubber_primary_mtrl_alpha=0x7f080042;

	public static final int abc_scrubber_track_mtrl_alpha=0x7f080043;

	public static final int abc_seekbar_thumb_material=0x7f080044;

	public static final int abc_seekbar_tick_mark_material=0x7f080045;

	public static final int abc_seekbar_track_material=0x7f080046;

	public static final int abc_spinner_mtrl_am_alpha=0x7f080047;

	public static final int abc_spinner_textfield_background_material=0x7f080048;

	public static final int abc_switch_thumb_material=0x7f080049;

	public static final int abc_switch_track_mtrl_alpha=0x7f08004a;

	public static final int abc_tab_indicator_material=0x7f08004b;

	public static final int abc_tab_indicator_mtrl_alpha=0x7f08004c;

	public static final int abc_text_cursor_material=0x7f08004d;

	/**
	 * The six handle entries follow left, middle, right, each as dark then light, which gives six
	 * consecutive values from 0x4e through 0x53. The values are written-out literals that nothing
	 * recomputes, so adding a handle name in the middle by hand means renumbering every later
	 * field to keep the one-step invariant.
	 */
	public static final int abc_text_select_handle_left_mtrl_dark=0x7f08004e;

	public static final int abc_text_select_handle_left_mtrl_light=0x7f08004f;

	public static final int abc_text_select_handle_middle_mtrl_dark=0x7f080050;

	public static final int abc_text_select_handle_middle_mtrl_light=0x7f080051;

	public static final int abc_text_select_handle_right_mtrl_dark=0x7f080052;

	public static final int abc_text_select_handle_right_mtrl_light=0x7f080053;

	/**
	 * All textfield names come after every text_select name. After the shared "text", the
	 * underscore (0x5F in ASCII) sorts before the letter f.
	 */
	public static final int abc_textfield_activated_mtrl_alpha=0x7f080054;

	public static final int abc_textfield_default_mtrl_alpha=0x7f080055;

	public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080056;

	public static final int abc_textfield_search_default_mtrl_alpha=0x7f080057;

	public static final int abc_textfield_search_material=0x7f080058;

	/**
	 * Last of the abc_ prefixed names. Since 0x59 - 0x06 = 83, the prefix covers 84 consecutive
	 * values.
	 */
	public static final int abc_vector_test=0x7f080059;

	/**
	 * Follows the whole abc_ block because the 'b' of abc sorts before the 'c' of action.
	 */
	public static final int action_bar_divider=0x7f08005a;

	/**
	 * hide precedes show, so the two avd entries hold 0x5b and 0x5c.
	 */
	public static final int avd_hide_password=0x7f08005b;

	public static final int avd_show_password=0x7f08005c;

	/**
	 * The bg_2_ names head the bg_ group because the digit '2' (0x32) sorts before every lowercase
	 * letter. Within the pair, _large_ comes before _theme_, at 0x5d and 0x5e.
	 */
	public static final int bg_2_panel_large_theme_gray=0x7f08005d;

	public static final int bg_2_panel_theme_gray=0x7f08005e;

	public static final int bg_about=0x7f08005f;

	public static final int bg_category_1_panel_theme_gray=0x7f080060;

	public static final int bg_category_focused_1_panel_theme_gray=0x7f080061;

	public static final int bg_category_selected_1_panel_theme_gray=0x7f080062;

	public static final int bg_category_selected_2_panel_theme_gray=0x7f080063;

	public static final int bg_category_unselected_1_panel_theme_gray=0x7f080064;

	/**
	 * The bg_ group spans 0x5d to 0x76, which is 26 values (0x76 - 0x5d = 25, plus one).
	 * bg_default falls between the category names and the home names.
	 */
	public static final int bg_default=0x7f080065;

	public static final int bg_home=0x7f080066;

	public static final int bg_home_small=0x7f080067;

	public static final int bg_logo_customer_view_theme_gray=0x7f080068;

	public static final int bg_restomenu_low_light=0x7f080069;

	public static final int bg_search_2_panel_large_theme_gray=0x7f08006a;

	public static final int bg_search_2_panel_theme_gray=0x7f08006b;

	/**
	 * The four striped names show that a name sorts before any longer name it is a prefix of.
	 * bg_striped precedes bg_striped_img, and both precede the _split forms because 'i' sorts
	 * before 's'. That yields 0x6c, 0x6d, 0x6e and 0x6f.
	 */
	public static final int bg_striped=0x7f08006c;

	public static final int bg_striped_img=0x7f08006d;

	public static final int bg_striped_split=0x7f08006e;

	public static final int bg_striped_split_img=0x7f08006f;

	public static final int bg_subcategory_2_panel_large_theme_gray=0x7f080070;

	public static final int bg_subcategory_2_panel_theme_gray=0x7f080071;

	public static final int bg_subcategory_focused_2_panel_theme_gray=0x7f080072;

	public static final int bg_subcategory_selected_2_panel_theme_gray=0x7f080073;

	public static final int bg_subcategory_selected_description_2_panel_theme_gray=0x7f080074;

	public static final int bg_subcategory_unselected_2_panel_theme_gray=0x7f080075;

	public static final int bg_top_line_2_panel_theme_gray=0x7f080076;

	/**
	 * First name after the bg_ group, since the 'g' of bg sorts before the 'o' of bottom.
	 */
	public static final int bottom_bar_background=0x7f080077;

	public static final int circle_orange=0x7f080078;

	public static final int common_full_open_on_phone=0x7f080079;

	/**
	 * This signin button group has 18 fields from 0x7a to 0x8b (0x8b - 0x7a = 17, plus one): nine
	 * _icon_ and nine _text_. In each half a bare dark or light name precedes its _focused,
	 * _normal and _normal_background forms. _disabled falls between dark and light because "dar"
	 * sorts before "dis".
	 */
	public static final int common_google_signin_btn_icon_dark=0x7f08007a;

	public static final int common_google_signin_btn_icon_dark_focused=0x7f08007b;

	public static final int common_google_signin_btn_icon_dark_normal=0x7f08007c;

	public static final int common_google_signin_btn_icon_dark_normal_background=0x7f08007d;

	public static final int common_google_signin_btn_icon_disabled=0x7f08007e;

	public static final int common_google_signin_btn_icon_light=0x7f08007f;

	public static final int common_google_signin_btn_icon_light_focused=0x7f080080;

	public static final int common_google_signin_btn_icon_light_normal=0x7f080081;

	public static final int common_google_signin_btn_icon_light_normal_background=0x7f080082;

	public static final int common_google_signin_btn_text_dark=0x7f080083;

	public static final int common_google_signin_btn_text_dark_focused=0x7f080084;

	public static final int common_google_signin_btn_text_dark_normal=0x7f080085;

	public static final int common_google_signin_btn_text_dark_normal_background=0x7f080086;

	public static final int common_google_signin_btn_text_disabled=0x7f080087;

	public static final int common_google_signin_btn_text_light=0x7f080088;

	public static final int common_google_signin_btn_text_light_focused=0x7f080089;

	public static final int common_google_signin_btn_text_light_normal=0x7f08008a;

	public static final int common_google_signin_btn_text_light_normal_background=0x7f08008b;

	/**
	 * The three crop entries take 0x8c to 0x8e. flip precedes rotate, and _left precedes _right.
	 */
	public static final int crop_image_menu_flip=0x7f08008c;

	public static final int crop_image_menu_rotate_left=0x7f08008d;

	public static final int crop_image_menu_rotate_right=0x7f08008e;

	/**
	 * The bare indicator name comes first, then _divider, then the _selected and _unselected
	 * families, each as bare, _focused and _pressed. Together they cover 0x8f to 0x96.
	 */
	public static final int custom_tab_indicator=0x7f08008f;

	public static final int custom_tab_indicator_divider=0x7f080090;

	public static final int custom_tab_indicator_selected=0x7f080091;

	public static final int custom_tab_indicator_selected_focused=0x7f080092;

	public static final int custom_tab_indicator_selected_pressed=0x7f080093;

	public static final int custom_tab_indicator_unselected=0x7f080094;

	public static final int custom_tab_indicator_unselected_focused=0x7f080095;

	public static final int custom_tab_indicator_unselected_pressed=0x7f080096;

	/**
	 * The six design_ entries run from 0x97 to 0x9c. _visibility precedes _visibility_off because
	 * a prefix sorts first.
	 */
	public static final int design_bottom_navigation_item_background=0x7f080097;

	public static final int design_fab_background=0x7f080098;

	public static final int design_ic_visibility=0x7f080099;

	public static final int design_ic_visibility_off=0x7f08009a;

	public static final int design_password_eye=0x7f08009b;

	public static final int design_snackbar_background=0x7f08009c;

	/**
	 * The dialog entries go body, footer, full, title, with dark before light in each pair, and
	 * take the seven values 0x9d through 0xa3.
	 */
	public static final int dialog_body_dark=0x7f08009d;

	public static final int dialog_body_light=0x7f08009e;

	public static final int dialog_footer_dark=0x7f08009f;

	public static final int dialog_footer_light=0x7f0800a0;

	public static final int dialog_full=0x7f0800a1;

	public static final int dialog_title_dark=0x7f0800a2;

	public static final int dialog_title_light=0x7f0800a3;

	public static final int drawer_counter_bg=0x7f0800a4;

	public static final int drawer_list_item_bg_normal=0x7f0800a5;

	public static final int drawer_list_item_bg_pressed=0x7f0800a6;

	public static final int drawer_list_selector=0x7f0800a7;

	/**
	 * file and ic_file are different names with different values, 0x7f0800a8 and 0x7f080191. An
	 * equality check against one never matches the other.
	 */
	public static final int file=0x7f0800a8;

	public static final int folder=0x7f0800a9;

	public static final int googleg_disabled_color_18=0x7f0800aa;

	public static final int googleg_standard_color_18=0x7f0800ab;

	/**
	 * Starts the ic_action_ block, which runs for 200 values up to ic_action_zoom_out_holo_light
	 * at 0x7f080173 (0x173 - 0xac = 199, plus one).
	 */
	public static final int ic_action_accept_holo_dark=0x7f0800ac;

	public static final int ic_action_accept_holo_light=0x7f0800ad;

	public static final int ic_action_accounts_holo_dark=0x7f0800ae;

	public static final int ic_action_accounts_holo_light=0x7f0800af;

	public static final int ic_action_back_holo_dark=0x7f0800b0;

	public static final int ic_action_back_holo_light=0x7f0800b1;

	/**
	 * The ic_action_bar_ entries land between back and business because "bac" sorts before "bar"
	 * and "bar" before "bus". They take the 13 values 0xb2 through 0xbe.
	 */
	public static final int ic_action_bar_cancel_order=0x7f0800b2;

	public static final int ic_action_bar_close_order=0x7f0800b3;

	public static final int ic_action_bar_edit_order=0x7f0800b4;

	public static final int ic_action_bar_exit=0x7f0800b5;

	public static final int ic_action_bar_lock=0x7f0800b6;

	public static final int ic_action_bar_lock_order=0x7f0800b7;

	public static final int ic_action_bar_new_order=0x7f0800b8;

	public static final int ic_action_bar_open_order=0x7f0800b9;

	public static final int ic_action_bar_pay_order=0x7f0800ba;

	public static final int ic_action_bar_signin=0x7f0800bb;

	public static final int ic_action_bar_signout=0x7f0800bc;

	public static final int ic_action_bar_transfer_order=0x7f0800bd;

	public static final int ic_action_bar_verify_order=0x7f0800be;

	public static final int ic_action_business_holo_dark=0x7f0800bf;

	public static final int ic_action_business_holo_light=0x7f0800c0;

	/**
	 * Where a _black name shares its stem with _holo_ names, it comes first, since 'b' sorts
	 * before 'h'. Here cancel_black is 0xc1, cancel_holo_dark 0xc2 and cancel_holo_light 0xc3.
	 */
	public static final int ic_action_cancel_black=0x7f0800c1;

	public static final int ic_action_cancel_holo_dark=0x7f0800c2;

	public static final int ic_action_cancel_holo_light=0x7f0800c3;

	public static final int ic_action_catalog_black=0x7f0800c4;

	public static final int ic_action_checkout_holo_dark=0x7f0800c5;

	public static final int ic_action_checkout_holo_light=0x7f0800c6;

	public static final int ic_action_collapse_holo_dark=0x7f0800c7;

	public static final int ic_action_collapse_holo_light=0x7f0800c8;

	public static final int ic_action_configuration_black=0x7f0800c9;

	public static final int ic_action_copy_black=0x7f0800ca;

	public static final int ic_action_copy_holo_dark=0x7f0800cb;

	public static final int ic_action_copy_holo_light=0x7f0800cc;

	public static final int ic_action_crop_holo_dark=0x7f0800cd;

	public static final int ic_action_crop_holo_light=0x7f0800ce;

	public static final int ic_action_cut_holo_dark=0x7f0800cf;

	public static final int ic_action_cut_holo_light=0x7f0800d0;

	public static final int ic_action_deselect_all_holo_dark=0x7f0800d1;

	public static final int ic_action_deselect_all_holo_light=0x7f0800d2;

	public static final int ic_action_discard_holo_dark=0x7f0800d3;

	public static final int ic_action_discard_holo_light=0x7f0800d4;

	public static final int ic_action_done_all_holo_dark=0x7f0800d5;

	public static final int ic_action_done_all_holo_light=0x7f0800d6;

	public static final int ic_action_done_holo_dark=0x7f0800d7;

	public static final int ic_action_done_holo_light=0x7f0800d8;

	public static final int ic_action_down_holo_dark=0x7f0800d9;

	public static final int ic_action_down_holo_light=0x7f0800da;

	public static final int ic_action_edit_black=0x7f0800db;

	public static final int ic_action_edit_holo_dark=0x7f0800dc;

	public static final int ic_action_edit_holo_light=0x7f0800dd;

	public static final int ic_action_ellipsis_black=0x7f0800de;

	public static final int ic_action_email_holo_dark=0x7f0800df;

	public static final int ic_action_email_holo_light=0x7f0800e0;

	public static final int ic_action_error_holo_dark=0x7f0800e1;

	public static final int ic_action_error_holo_light=0x7f0800e2;

	public static final int ic_action_exit_black=0x7f0800e3;

	public static final int ic_action_expand_holo_dark=0x7f0800e4;

	public static final int ic_action_expand_holo_light=0x7f0800e5;

	public static final int ic_action_filter_list_black=0x7f0800e6;

	public static final int ic_action_forward_holo_dark=0x7f0800e7;

	public static final int ic_action_forward_holo_light=0x7f0800e8;

	public static final int ic_action_full_screen_holo_dark=0x7f0800e9;

	public static final int ic_action_full_screen_holo_light=0x7f0800ea;

	public static final int ic_action_google_cloud_print_holo_dark=0x7f0800eb;

	public static final int ic_action_google_cloud_print_holo_light=0x7f0800ec;

	public static final int ic_action_help_black=0x7f0800ed;

	public static final int ic_action_help_holo_dark=0x7f0800ee;

	public static final int ic_action_help_holo_light=0x7f0800ef;

	public static final int ic_action_home_black=0x7f0800f0;

	public static final int ic_action_import_export_holo_dark=0x7f0800f1;

	public static final int ic_action_import_export_holo_light=0x7f0800f2;

	public static final int ic_action_info_black=0x7f0800f3;

	public static final int ic_action_info_holo_dark=0x7f0800f4;

	public static final int ic_action_info_holo_light=0x7f0800f5;

	public static final int ic_action_invert_selection_holo_dark=0x7f0800f6;

	public static final int ic_action_invert_selection_holo_light=0x7f0800f7;

	public static final int ic_action_key_black=0x7f0800f8;

	public static final int ic_action_license_holo_dark=0x7f0800f9;

	public static final int ic_action_license_holo_light=0x7f0800fa;

	public static final int ic_action_like_black=0x7f0800fb;

	public static final int ic_action_list_holo_dark=0x7f0800fc;

	public static final int ic_action_list_holo_light=0x7f0800fd;

	public static final int ic_action_lock_black=0x7f0800fe;

	public static final int ic_action_map_holo_dark=0x7f0800ff;

	public static final int ic_action_map_holo_light=0x7f080100;

	public static final int ic_action_maps_directions_black=0x7f080101;

	public static final int ic_action_message_black=0x7f080102;

	public static final int ic_action_minus_black=0x7f080103;

	public static final int ic_action_minus_holo_dark=0x7f080104;

	public static final int ic_action_minus_holo_light=0x7f080105;

	public static final int ic_action_monitor_black=0x7f080106;

	public static final int ic_action_new_account_holo_dark=0x7f080107;

	/**
	 * new_account, new_email, new_holo and new_picture are ordered by the letter after new_ and
	 * take 0x107 to 0x10e. next_item follows at 0x10f because 'w' sorts before 'x'.
	 */
	public static final int ic_action_new_account_holo_light=0x7f080108;

	public static final int ic_action_new_email_holo_dark=0x7f080109;

	public static final int ic_action_new_email_holo_light=0x7f08010a;

	public static final int ic_action_new_holo_dark=0x7f08010b;

	public static final int ic_action_new_holo_light=0x7f08010c;

	public static final int ic_action_new_picture_holo_dark=0x7f08010d;

	public static final int ic_action_new_picture_holo_light=0x7f08010e;

	public static final int ic_action_next_item_holo_dark=0x7f08010f;

	public static final int ic_action_next_item_holo_light=0x7f080110;

	public static final int ic_action_not_secure_holo_dark=0x7f080111;

	public static final int ic_action_not_secure_holo_light=0x7f080112;

	public static final int ic_action_ok_black=0x7f080113;

	public static final int ic_action_ok_holo_dark=0x7f080114;

	public static final int ic_action_ok_holo_light=0x7f080115;

	/**
	 * order_items precedes orders_black because the underscore sorts before 's'. The three entries
	 * therefore sit at 0x116, 0x117 and 0x118.
	 */
	public static final int ic_action_order_items_holo_dark=0x7f080116;

	public static final int ic_action_order_items_holo_light=0x7f080117;

	public static final int ic_action_orders_black=0x7f080118;

	public static final int ic_action_overflow_black=0x7f080119;

	public static final int ic_action_overflow_holo_dark=0x7f08011a;

	public static final int ic_action_overflow_holo_light=0x7f08011b;

	public static final int ic_action_paste_holo_dark=0x7f08011c;

	public static final int ic_action_paste_holo_light=0x7f08011d;

	public static final int ic_action_person_holo_dark=0x7f08011e;

	public static final int ic_action_person_holo_light=0x7f08011f;

	public static final int ic_action_phone_holo_dark=0x7f080120;

	public static final int ic_action_phone_holo_light=0x7f080121;

	public static final int ic_action_photo_holo_dark=0x7f080122;

	public static final int ic_action_photo_holo_light=0x7f080123;

	public static final int ic_action_picture_holo_dark=0x7f080124;

	public static final int ic_action_picture_holo_light=0x7f080125;

	public static final int ic_action_place_holo_dark=0x7f080126;

	public static final int ic_action_place_holo_light=0x7f080127;

	public static final int ic_action_play_holo_dark=0x7f080128;

	public static final int ic_action_play_holo_light=0x7f080129;

	public static final int ic_action_plus_black=0x7f08012a;

	public static final int ic_action_plus_holo_dark=0x7f08012b;

	public static final int ic_action_plus_holo_light=0x7f08012c;

	public static final int ic_action_preferences_black=0x7f08012d;

	public static final int ic_action_previous_item_holo_dark=0x7f08012e;

	public static final int ic_action_previous_item_holo_light=0x7f08012f;

	public static final int ic_action_profile_holo_dark=0x7f080130;

	public static final int ic_action_profile_holo_light=0x7f080131;

	public static final int ic_action_question_holo_dark=0x7f080132;

	public static final int ic_action_question_holo_light=0x7f080133;

	public static final int ic_action_refresh_holo_dark=0x7f080134;

	public static final int ic_action_refresh_holo_light=0x7f080135;

	public static final int ic_action_remove_holo_dark=0x7f080136;

	public static final int ic_action_remove_holo_light=0x7f080137;

	public static final int ic_action_reports_black=0x7f080138;

	/**
	 * retry precedes return because after the shared "ret" the letter 'r' sorts before 'u'.
	 */
	public static final int ic_action_retry_black=0x7f080139;

	public static final int ic_action_return_from_full_screen_holo_dark=0x7f08013a;

	public static final int ic_action_return_from_full_screen_holo_light=0x7f08013b;

	public static final int ic_action_roles_black=0x7f08013c;

	public static final int ic_action_roles_holo_dark=0x7f08013d;

	public static final int ic_action_roles_holo_light=0x7f08013e;

	public static final int ic_action_save_holo_dark=0x7f08013f;

	public static final int ic_action_save_holo_light=0x7f080140;

	public static final int ic_action_search_holo_dark=0x7f080141;

	public static final int ic_action_search_holo_light=0x7f080142;

	/**
	 * search_map follows search_holo_light because 'h' sorts before 'm'. The map pair takes 0x143
	 * and 0x144.
	 */
	public static final int ic_action_search_map_holo_dark=0x7f080143;

	public static final int ic_action_search_map_holo_light=0x7f080144;

	public static final int ic_action_secure_holo_dark=0x7f080145;

	public static final int ic_action_secure_holo_light=0x7f080146;

	public static final int ic_action_select_all_holo_dark=0x7f080147;

	public static final int ic_action_select_all_holo_light=0x7f080148;

	public static final int ic_action_send_now_holo_dark=0x7f080149;

	public static final int ic_action_send_now_holo_light=0x7f08014a;

	public static final int ic_action_settings_holo_dark=0x7f08014b;

	public static final int ic_action_settings_holo_light=0x7f08014c;

	public static final int ic_action_share_black=0x7f08014d;

	public static final int ic_action_share_holo_dark=0x7f08014e;

	public static final int ic_action_share_holo_light=0x7f08014f;

	public static final int ic_action_signin_black=0x7f080150;

	public static final int ic_action_signout_black=0x7f080151;

	public static final int ic_action_signup_black=0x7f080152;

	public static final int ic_action_sort_handler_black=0x7f080153;

	public static final int ic_action_sort_list_black=0x7f080154;

	public static final int ic_action_spread_the_love_black=0x7f080155;

	public static final int ic_action_star_rate_black=0x7f080156;

	public static final int ic_action_time_holo_dark=0x7f080157;

	public static final int ic_action_time_holo_light=0x7f080158;

	public static final int ic_action_tips_black=0x7f080159;

	public static final int ic_action_undo_holo_dark=0x7f08015a;

	public static final int ic_action_undo_holo_light=0x7f08015b;

	public static final int ic_action_unlock_black=0x7f08015c;

	public static final int ic_action_up_holo_dark=0x7f08015d;

	public static final int ic_action_up_holo_light=0x7f08015e;

	public static final int ic_action_updates_holo_dark=0x7f08015f;

	public static final int ic_action_updates_holo_light=0x7f080160;

	/**
	 * user_activate follows the updates pair because 'p' sorts before 's' after the shared 'u'.
	 */
	public static final int ic_action_user_activate_black=0x7f080161;

	public static final int ic_action_view_as_grid_holo_dark=0x7f080162;

	public static final int ic_action_view_as_grid_holo_light=0x7f080163;

	public static final int ic_action_view_as_list_holo_dark=0x7f080164;

	public static final int ic_action_view_as_list_holo_light=0x7f080165;

	public static final int ic_action_view_type_black=0x7f080166;

	public static final int ic_action_volume_muted_holo_dark=0x7f080167;

	public static final int ic_action_volume_muted_holo_light=0x7f080168;

	public static final int ic_action_volume_on_holo_dark=0x7f080169;

	public static final int ic_action_volume_on_holo_light=0x7f08016a;

	public static final int ic_action_waiting_holo_dark=0x7f08016b;

	public static final int ic_action_waiting_holo_light=0x7f08016c;

	public static final int ic_action_warning_holo_dark=0x7f08016d;

	public static final int ic_action_warning_holo_light=0x7f08016e;

	public static final int ic_action_where_are_we_black=0x7f08016f;

	public static final int ic_action_zoom_in_holo_dark=0x7f080170;

	public static final int ic_action_zoom_in_holo_light=0x7f080171;

	public static final int ic_action_zoom_out_holo_dark=0x7f080172;

	public static final int ic_action_zoom_out_holo_light=0x7f080173;

	/**
	 * Opens the names that come after ic_action_, since the 'c' of action sorts before the 'p' of
	 * app.
	 */
	public static final int ic_app_downloaded=0x7f080174;

	public static final int ic_app_notif=0x7f080175;

	public static final int ic_arrow_down=0x7f080176;

	public static final int ic_arrow_left=0x7f080177;

	public static final int ic_arrow_right=0x7f080178;

	public static final int ic_arrow_up=0x7f080179;

	/**
	 * From here most icons come in _hdpi and _xxxhdpi pairs on adjacent values, with hdpi lower
	 * because 'h' sorts before 'x'. For example ic_backed_hdpi is 0x17a and ic_backed_xxxhdpi is
	 * 0x17b.
	 */
	public static final int ic_backed_hdpi=0x7f08017a;

	public static final int ic_backed_xxxhdpi=0x7f08017b;

	public static final int ic_beverage_hdpi=0x7f08017c;

	public static final int ic_beverage_xxxhdpi=0x7f08017d;

	public static final int ic_breakfast_hdpi=0x7f08017e;

	public static final int ic_breakfast_xxxhdpi=0x7f08017f;

	public static final int ic_burger_hdpi=0x7f080180;

	public static final int ic_burger_xxxhdpi=0x7f080181;

	/**
	 * The category icons break the pair pattern. The _up_ names sort between _hdpi and _xxxhdpi
	 * because 'h' < 'u' < 'x', so the order is hdpi 0x182, up_hdpi 0x183, up_xxxhdpi 0x184 and
	 * xxxhdpi 0x185, and the two plain sizes are not adjacent.
	 */
	public static final int ic_category_hdpi=0x7f080182;

	public static final int ic_category_up_hdpi=0x7f080183;

	public static final int ic_category_up_xxxhdpi=0x7f080184;

	public static final int ic_category_xxxhdpi=0x7f080185;

	public static final int ic_chicken_hdpi=0x7f080186;

	public static final int ic_chicken_xxxhdpi=0x7f080187;

	public static final int ic_circular_button=0x7f080188;

	public static final int ic_dessert_hdpi=0x7f080189;

	public static final int ic_dessert_xxxhdpi=0x7f08018a;

	/**
	 * ic_drawer splits the dessert pair from the drinks pair because "dra" sorts before "dri".
	 */
	public static final int ic_drawer=0x7f08018b;

	public static final int ic_drinks_hdpi=0x7f08018c;

	public static final int ic_drinks_xxxhdpi=0x7f08018d;

	public static final int ic_empty_hdpi=0x7f08018e;

	public static final int ic_empty_xxxhdpi=0x7f08018f;

	public static final int ic_excel=0x7f080190;

	public static final int ic_file=0x7f080191;

	public static final int ic_fish_hdpi=0x7f080192;

	public static final int ic_fish_xxxhdpi=0x7f080193;

	/**
	 * The bare ic_launcher comes first among the launcher names because it is a prefix of all of
	 * them. ic_launcher_xxxhdpi closes them at 0x1ac, 24 values later (0x1ac - 0x194), with 23
	 * _black entries in between.
	 */
	public static final int ic_launcher=0x7f080194;

	public static final int ic_launcher_advanced_settings_black=0x7f080195;

	public static final int ic_launcher_business_profile_black=0x7f080196;

	public static final int ic_launcher_catalog_black=0x7f080197;

	public static final int ic_launcher_change_current_business_black=0x7f080198;

	public static final int ic_launcher_checkout_black=0x7f080199;

	public static final int ic_launcher_configuration_black=0x7f08019a;

	public static final int ic_launcher_contact_black=0x7f08019b;

	public static final int ic_launcher_edit_catalog_black=0x7f08019c;

	public static final int ic_launcher_edit_list_black=0x7f08019d;

	/**
	 * big_icons precedes bigger_icons because the underscore (0x5F) sorts before 'g' (0x67).
	 */
	public static final int ic_launcher_grid_view_big_icons_black=0x7f08019e;

	public static final int ic_launcher_grid_view_bigger_icons_black=0x7f08019f;

	public static final int ic_launcher_grid_view_medium_icons_black=0x7f0801a0;

	public static final int ic_launcher_grid_view_small_icons_black=0x7f0801a1;

	public static final int ic_launcher_list_view_icons_black=0x7f0801a2;

	public static final int ic_launcher_order_locations_black=0x7f0801a3;

	public static final int ic_launcher_orders_black=0x7f0801a4;

	public static final int ic_launcher_play_slides_black=0x7f0801a5;

	public static final int ic_launcher_reports_black=0x7f0801a6;

	public static final int ic_launcher_search_map_black=0x7f0801a7;

	public static final int ic_launcher_settings_black=0x7f0801a8;

	public static final int ic_launcher_signin_black=0x7f0801a9;

	public static final int ic_launcher_user_profile_black=0x7f0801aa;

	public static final int ic_launcher_where_are_we_black=0x7f0801ab;

	public static final int ic_launcher_xxxhdpi=0x7f0801ac;

	/**
	 * The location_empty pair comes before the plain location pair because 'e' sorts before 'h',
	 * giving 0x1ad to 0x1b0.
	 */
	public static final int ic_location_empty_hdpi=0x7f0801ad;

	public static final int ic_location_empty_xxxhdpi=0x7f0801ae;

	public static final int ic_location_hdpi=0x7f0801af;

	public static final int ic_location_xxxhdpi=0x7f0801b0;

	public static final int ic_meat_hdpi=0x7f0801b1;

	public static final int ic_meat_xxxhdpi=0x7f0801b2;

	public static final int ic_modified_order_from_server=0x7f0801b3;

	/**
	 * The three chip entries sort after modified_order ("mo" before "mt") and before new_order, at
	 * 0x1b4 to 0x1b6.
	 */
	public static final int ic_mtrl_chip_checked_black=0x7f0801b4;

	public static final int ic_mtrl_chip_checked_circle=0x7f0801b5;

	public static final int ic_mtrl_chip_close_circle=0x7f0801b6;

	public static final int ic_new_order_from_server=0x7f0801b7;

	public static final int ic_order_hdpi=0x7f0801b8;

	public static final int ic_order_xxxhdpi=0x7f0801b9;

	public static final int ic_pasta_hdpi=0x7f0801ba;

	public static final int ic_pasta_xxxhdpi=0x7f0801bb;

	public static final int ic_pizza_hdpi=0x7f0801bc;

	public static final int ic_pizza_xxxhdpi=0x7f0801bd;

	public static final int ic_sushi_hdpi=0x7f0801be;

	public static final int ic_sushi_xxxhdpi=0x7f0801bf;

	public static final int ic_tray_hdpi=0x7f0801c0;

	public static final int ic_tray_xxxhdpi=0x7f0801c1;

	public static final int ic_undefined_hdpi=0x7f0801c2;

	public static final int ic_undefined_xxxhdpi=0x7f0801c3;

	public static final int ic_unrecognized_hdpi=0x7f0801c4;

	public static final int ic_unrecognized_xxxhdpi=0x7f0801c5;

	public static final int ic_wine_hdpi=0x7f0801c6;

	public static final int ic_wine_xxxhdpi=0x7f0801c7;

	/**
	 * The green, red and yellow indicators take 0x1c8, 0x1c9 and 0x1ca in alphabetical order.
	 */
	public static final int license_indicator_green=0x7f0801c8;

	public static final int license_indicator_red=0x7f0801c9;

	public static final int license_indicator_yellow=0x7f0801ca;

	public static final int link=0x7f0801cb;

	/**
	 * Prefix ordering again: list_divider, then _horiz, then _horiz_transp, at 0x1cc, 0x1cd and
	 * 0x1ce.
	 */
	public static final int list_divider=0x7f0801cc;

	public static final int list_divider_horiz=0x7f0801cd;

	public static final int list_divider_horiz_transp=0x7f0801ce;

	public static final int list_item_bg_light=0x7f0801cf;

	public static final int list_item_bg_normal=0x7f0801d0;

	public static final int logo_color=0x7f0801d1;

	public static final int logo_white_color=0x7f0801d2;

	public static final int mtrl_snackbar_background=0x7f0801d3;

	public static final int mtrl_tabs_default_indicator=0x7f0801d4;

	public static final int navigation_empty_icon=0x7f0801d5;

	public static final int normal_list_item_background=0x7f0801d6;

	/**
	 * The notification entries fill 0x1d7 to 0x1e1. notify_panel follows them because "notifi"
	 * sorts before "notify".
	 */
	public static final int notification_action_background=0x7f0801d7;

	public static final int notification_bg=0x7f0801d8;

	public static final int notification_bg_low=0x7f0801d9;

	public static final int notification_bg_low_normal=0x7f0801da;

	public static final int notification_bg_low_pressed=0x7f0801db;

	public static final int notification_bg_normal=0x7f0801dc;

	public static final int notification_bg_normal_pressed=0x7f0801dd;

	public static final int notification_icon_background=0x7f0801de;

	public static final int notification_template_icon_bg=0x7f0801df;

	public static final int notification_template_icon_low_bg=0x7f0801e0;

	public static final int notification_tile_bg=0x7f0801e1;

	public static final int notify_panel_notification_icon_bg=0x7f0801e2;

	public static final int price_black_attenuated_bg=0x7f0801e3;

	public static final int price_white_attenuated_bg=0x7f0801e4;

	public static final int progress=0x7f0801e5;

	/**
	 * The nine selector entries take 0x1e6 to 0x1ee. button entries precede order_group, row,
	 * square and transparent.
	 */
	public static final int selector_button_normal=0x7f0801e6;

	public static final int selector_button_slim_tool_bar_light=0x7f0801e7;

	public static final int selector_button_slim_tool_bar_normal=0x7f0801e8;

	public static final int selector_order_group_header_1_level=0x7f0801e9;

	public static final int selector_order_group_header_2_level=0x7f0801ea;

	public static final int selector_row_light=0x7f0801eb;

	public static final int selector_row_normal=0x7f0801ec;

	public static final int selector_square_button=0x7f0801ed;

	public static final int selector_transparent=0x7f0801ee;

	public static final int shape_button_disabled_normal=0x7f0801ef;

	public static final int shape_button_normal=0x7f0801f0;

	public static final int shape_button_selected_normal=0x7f0801f1;

	public static final int shape_dashboard_description=0x7f0801f2;

	/**
	 * The two-digit suffixes 05, 10, 50 and 75 sort as text and match numeric order only because
	 * each has exactly two digits. The full_transp forms precede the plain transp forms because
	 * 'f' sorts before 't'.
	 */
	public static final int shape_encircled_full_transp_05=0x7f0801f3;

	public static final int shape_encircled_full_transp_10=0x7f0801f4;

	public static final int shape_encircled_full_transp_50=0x7f0801f5;

	public static final int shape_encircled_transp_05=0x7f0801f6;

	public static final int shape_encircled_transp_10=0x7f0801f7;

	public static final int shape_encircled_transp_50=0x7f0801f8;

	public static final int shape_encircled_transp_75=0x7f0801f9;

	public static final int shape_header_section_1_level=0x7f0801fa;

	public static final int shape_limited_license=0x7f0801fb;

	public static final int shape_order_for_export=0x7f0801fc;

	public static final int shape_order_group_header_1_level=0x7f0801fd;

	public static final int shape_order_group_header_1_level_selected=0x7f0801fe;

	public static final int shape_order_group_header_2_level=0x7f0801ff;

	public static final int shape_order_group_header_2_level_selected=0x7f080200;

	/**
	 * The row shapes run from 0x201 to 0x209, with light before normal within each state.
	 * highlighted, the bare light and the bare normal fall between disabled and selected.
	 */
	public static final int shape_row_disabled_light=0x7f080201;

	public static final int shape_row_disabled_normal=0x7f080202;

	public static final int shape_row_highlighted=0x7f080203;

	public static final int shape_row_light=0x7f080204;

	public static final int shape_row_normal=0x7f080205;

	public static final int shape_row_selected_light=0x7f080206;

	public static final int shape_row_selected_normal=0x7f080207;

	public static final int shape_row_transition_light=0x7f080208;

	public static final int shape_row_transition_normal=0x7f080209;

	/**
	 * The square_button family holds the bare name, then disabled, focused and pressed, at 0x20a
	 * to 0x20d. The transp pair follows because "b" sorts before "t".
	 */
	public static final int shape_square_button=0x7f08020a;

	public static final int shape_square_button_disabled=0x7f08020b;

	public static final int shape_square_button_focused=0x7f08020c;

	public static final int shape_square_button_pressed=0x7f08020d;

	public static final int shape_square_transp=0x7f08020e;

	public static final int shape_square_transp_light=0x7f08020f;

	public static final int shape_status=0x7f080210;

	public static final int shape_subtitle=0x7f080211;

	public static final int shape_subtitle_light=0x7f080212;

	public static final int shape_tip_slide_player=0x7f080213;

	public static final int shape_toast=0x7f080214;

	public static final int shape_warning=0x7f080215;

	/**
	 * The tooltip frames take 0x216 and 0x217, dark before light.
	 */
	public static final int tooltip_frame_dark=0x7f080216;

	public static final int tooltip_frame_light=0x7f080217;

	/**
	 * These names contain a doubled underscore. All seven vpi__ entries sort after tooltip and
	 * before wheel and run from 0x218 to 0x21e.
	 */
	public static final int vpi__tab_indicator=0x7f080218;

	public static final int vpi__tab_selected_focused_holo=0x7f080219;

	public static final int vpi__tab_selected_holo=0x7f08021a;

	public static final int vpi__tab_selected_pressed_holo=0x7f08021b;

	public static final int vpi__tab_unselected_focused_holo=0x7f08021c;

	public static final int vpi__tab_unselected_holo=0x7f08021d;

	public static final int vpi__tab_unselected_pressed_holo=0x7f08021e;

	/**
	 * wheel_bg precedes wheel_val because 'b' sorts before 'v'.
	 */
	public static final int wheel_bg=0x7f08021f;

	/**
	 * Last and highest constant, 0x7f080220, which closes the run of 539 values. A name sorting
	 * after it could take 0x7f080221 and leave every other field alone. A name sorting earlier
	 * would shift every later literal by one, and every class that inlined the old numbers would
	 * then need recompiling.
	 */
	public static final int wheel_val=0x7f080220;

}
