/*
 * Maps several hundred names to fixed int values as static final fields, and other code reads them
 * by name, for example ViewIds.btn_minus. Every value lies between 2131296265 (action0) and
 * 2131297291 (xhdpi). Two kinds of field share the class. Fields with an initializer on their
 * declaration are compile-time constants that javac copies into each class that reads them. The
 * blank finals get their values from the static block at the end, which runs once when the class
 * is first initialized. There is no method and no mutable state, so callers have no call order to
 * respect beyond that one initialization.
 */
package unnamed;

/**
 * Declared final, so no subclass can declare fields that hide these, and since every member is
 * static, callers use the class name directly and never need an instance. Where a field is
 * declared has no effect on its value. The group declared first, such as btn_handler at
 * 2131296388, sits numerically among fields declared hundreds of lines further down, so a new
 * value has to be checked against the whole class rather than one region of it.
 */
public final class ViewIds {


	
	/**
	 * btn_handler (2131296388) is one above btn_go_right (2131296387, set in the static block),
	 * and btn_title_bar_close (2131296415) falls between btn_select_path (2131296410) and
	 * btn_visible_for_guest_and_anonymous_roles (2131296420). This leading group therefore fills
	 * gaps in the main list rather than forming its own range, and a duplicate check has to cover
	 * both places.
	 */
	public static final int btn_handler = 2131296388;
	public static final int btn_title_bar_close = 2131296415;
    /**
     * These three take 2131296513, 2131296514 and 2131296515, which fill the space between
     * collapseActionView (2131296512) and container (2131296516) further down. All three have
     * inline initializers, so javac copies these exact numbers into every class that reads them at
     * compile time. A change here reaches those classes only after they are recompiled too.
     */
    public static final int color_grid = 2131296513;
    public static final int color_picker_view = 2131296514;
    public static final int color_view = 2131296515;
    /**
     * hex_val (2131296587) falls between hdpi (2131296585) in this same leading group and home
     * (2131296588) in the main list. Neighbouring values can be declared in widely separated
     * places, so scanning only the nearby lines does not show which numbers are already taken.
     */
    public static final int hex_val = 2131296587;
    /**
     * new_color_panel (2131296960) sits between never (2131296959) and nocheck (2131296961).
     * old_color_panel (2131296970) sits between numericRange (2131296968) and opt_deliver_asap
     * (2131296974, assigned in the static block). So inline constants here interleave with blank
     * finals as well as with other inline constants.
     */
    public static final int new_color_panel = 2131296960;
    public static final int old_color_panel = 2131296970;
    /**
     * text_hex_wrapper (2131297131) lies between textSpacerNoTitle (2131297128) and
     * text_input_password_toggle (2131297132) in the main list. Because it is a constant
     * expression, it can serve as a case label in a switch over an int, unlike any field that is
     * assigned in the static block.
     */
    public static final int text_hex_wrapper = 2131297131;
    /**
     * grid_view (2131296582) and grid_view_layout (2131296583) are followed at 2131296584 by
     * group_divider, declared far below, and at 2131296585 by hdpi, declared a few lines further
     * on here. That makes three consecutive values spread across two separate declaration sites.
     */
    public static final int grid_view = 2131296582;
    public static final int grid_view_layout = 2131296583;
    /**
     * info (2131296634) lies between indicator (2131296633) and invert_selection (2131296635).
     * Both of those are blank finals assigned in the static block, so a run of adjacent numbers
     * can mix compile-time constants with values that exist only once the class is initialized.
     */
    public static final int info = 2131296634;
    /**
     * lbl_id (2131296685) is one below lbl_identifier (2131296686) in the main list. lbl_tax and
     * lbl_tax_name (2131296732 and 2131296733) fall between lbl_subtotal_amount (2131296729) and
     * lbl_total_amount (2131296737).
     */
    public static final int lbl_id = 2131296685;
    public static final int lbl_tax = 2131296732;
    public static final int lbl_tax_name = 2131296733;
    /**
     * list_view, list_view_layout and loading_layout take 2131296762 to 2131296764, the run
     * between list_slidermenu (2131296761) and loading_text (2131296765). A field added in that
     * span would collide with one of them.
     */
    public static final int list_view = 2131296762;
    public static final int list_view_layout = 2131296763;
    public static final int loading_layout = 2131296764;
    /**
     * swiperefresh (2131297118) is one above subtitle_layout (2131297117) and one below tabMode
     * (2131297119). txt_message (2131297212) sits between txt_main_phone (2131297211) and
     * txt_modifiers_and_note (2131297213), both of which are set in the static block.
     */
    public static final int swiperefresh = 2131297118;
    public static final int txt_message = 2131297212;
    /**
     * The tab and padding spaces before the equals signs do not change anything. ldpi (2131296750)
     * falls between lbl_website (2131296748) and left (2131296751), and mdpi (2131296946) between
     * masked and media_actions. xhdpi (2131297291), two lines down, is the largest value in the
     * class, one above wrap_content (2131297290).
     */
    public static final int ldpi						  = 2131296750;
    public static final int mdpi                                   = 2131296946;
    public static final int hdpi = 2131296585;
    public static final int xhdpi = 2131297291;

    /**
     * action0 (2131296265) is the smallest value in the class, and from here on values generally
     * rise down the list along with the names. Subtracting it from xhdpi gives 2131297291 -
     * 2131296265 = 1026. Every value stays well below Integer.MAX_VALUE (2147483647), so no field
     * is near int overflow.
     */
    public static final int action0 = 2131296265;
    public static final int action_bar = 2131296266;
    public static final int action_bar_activity_content = 2131296267;
    /**
     * This is the first blank final, a static final with no initializer, so it is not a constant
     * variable. Its value, 2131296268, comes from the static block. As a result a switch cannot
     * use it as a case label, an annotation element cannot use it, and each read goes through the
     * field at run time instead of being copied into the calling class.
     */
    public static final int action_bar_add;
    public static final int action_bar_back;
    /**
     * action_bar_clean (2131296270) is inline, while its neighbours action_bar_back (2131296269)
     * and action_bar_comment (2131296271) are blank finals. The numbering runs through both kinds
     * without regard to how each field is initialized, and action_bar_configure_slides at
     * 2131296273 shows that no field here holds 2131296272.
     */
    public static final int action_bar_clean = 2131296270;
    public static final int action_bar_comment;
    public static final int action_bar_configure_slides = 2131296273;
    public static final int action_bar_container = 2131296274;
    public static final int action_bar_delete_selected = 2131296275;
    public static final int action_bar_deselect_all = 2131296276;
    public static final int action_bar_discard = 2131296277;
    /**
     * action_bar_done and action_bar_edit (2131296278 and 2131296279) are set in the static block,
     * and action_bar_error (2131296280) is inline. A switch that has to handle all three must
     * compare with if/else, because only the last one is usable as a case label.
     */
    public static final int action_bar_done;
    public static final int action_bar_edit;
    public static final int action_bar_error = 2131296280;
    public static final int action_bar_exit = 2131296281;
    public static final int action_bar_export = 2131296282;
    public static final int action_bar_filter = 2131296283;
    public static final int action_bar_forward = 2131296284;
    public static final int action_bar_go_up;
    public static final int action_bar_home = 2131296287;
    public static final int action_bar_insert = 2131296288;
    public static final int action_bar_integrated_search = 2131296289;
    public static final int action_bar_integrated_search_text = 2131296290;
    public static final int action_bar_invert_selection = 2131296291;
    public static final int action_bar_item_details;
    public static final int action_bar_item_image_zoom;
    public static final int action_bar_locate = 2131296294;
    public static final int action_bar_monitor = 2131296295;
    public static final int action_bar_navigate;
    public static final int action_bar_options = 2131296297;
    public static final int action_bar_order;
    public static final int action_bar_order_list_guest = 2131296299;
    public static final int action_bar_play_slides;
    public static final int action_bar_preferences = 2131296301;
    /**
     * action_bar_refresh is 2131296303, two above action_bar_preferences (2131296301). No field in
     * this class holds 2131296302, so values are not guaranteed to be contiguous, and code must
     * not compute one field's value by adding an offset to another.
     */
    public static final int action_bar_refresh = 2131296303;
    public static final int action_bar_remove;
    public static final int action_bar_root = 2131296305;
    public static final int action_bar_search;
    public static final int action_bar_search_map = 2131296307;
    public static final int action_bar_select_all = 2131296308;
    public static final int action_bar_share;
    public static final int action_bar_signin = 2131296310;
    public static final int action_bar_signout = 2131296311;
    public static final int action_bar_sort;
    public static final int action_bar_spinner = 2131296313;
    public static final int action_bar_subtitle = 2131296314;
    public static final int action_bar_swap_view = 2131296315;
    public static final int action_bar_sync;
    public static final int action_bar_sync_error;
    public static final int action_bar_sync_status;
    public static final int action_bar_title = 2131296319;
    public static final int action_bar_view_about = 2131296321;
    public static final int action_bar_view_help = 2131296322;
    public static final int action_bar_view_info = 2131296323;
    public static final int action_bar_view_type;
    public static final int action_container = 2131296325;
    public static final int action_context_bar = 2131296326;
    public static final int action_divider = 2131296327;
    public static final int action_image = 2131296328;
    public static final int action_menu_divider = 2131296329;
    public static final int action_menu_presenter = 2131296330;
    public static final int action_mode_bar = 2131296331;
    public static final int action_mode_bar_stub = 2131296332;
    public static final int action_mode_close_button = 2131296333;
    public static final int action_text = 2131296334;
    public static final int actions = 2131296335;
    public static final int activity_chooser_view_content = 2131296336;
    public static final int add = 2131296337;
    public static final int adjust_height = 2131296339;
    public static final int adjust_width = 2131296340;
    public static final int alertTitle = 2131296341;
    public static final int alpha = 2131296343;
    public static final int alphaNumeric = 2131296344;
    public static final int always = 2131296345;
    public static final int async = 2131296346;
    public static final int auto = 2131296347;
    public static final int beginning = 2131296349;
    public static final int blocking = 2131296351;
    public static final int bottom = 2131296352;
    public static final int browser_actions_header_text = 2131296353;
    public static final int browser_actions_menu_item_icon = 2131296354;
    public static final int browser_actions_menu_item_text = 2131296355;
    public static final int browser_actions_menu_items = 2131296356;
    public static final int browser_actions_menu_view = 2131296357;
    /**
     * The btn_ run opens with btn_add_order_item, assigned 2131296360 in the static block, just
     * above browser_actions_menu_view (2131296357). Every btn_ name in this stretch that lacks an
     * initializer must get exactly one assignment in the static block, or the class does not
     * compile.
     */
    public static final int btn_add_order_item;
    public static final int btn_app_licenses;
    public static final int btn_close_account;
    public static final int btn_copy_address;
    public static final int btn_copy_contact_email;
    public static final int btn_copy_main_phone;
    public static final int btn_copy_website;
    public static final int btn_delete;
    public static final int btn_details;
    public static final int btn_edit;
    public static final int btn_edit_item;
    /**
     * btn_footer_bar_close (2131296381) is inline, and first, fourth, second and third follow as
     * blank finals at 2131296382 to 2131296385. Fourth gets 2131296383, ahead of second at
     * 2131296384, so the numbers follow the alphabetical order of the names, not any ordinal
     * meaning in them.
     */
    public static final int btn_footer_bar_close = 2131296381;
    public static final int btn_footer_bar_first;
    public static final int btn_footer_bar_fourth;
    public static final int btn_footer_bar_second;
    public static final int btn_footer_bar_third;
    public static final int btn_go_left;
    public static final int btn_go_right;

    /**
     * btn_minus (2131296392) and btn_more (2131296393) come after btn_handler (2131296388) from
     * the leading group and btn_order (2131296395) from the static block. The gaps between them
     * are filled, or left open, by fields declared elsewhere in the class.
     */
    public static final int btn_minus = 2131296392;
    public static final int btn_more = 2131296393;
    public static final int btn_order;
    public static final int btn_plus = 2131296400;
    public static final int btn_remove;
    public static final int btn_remove_order_item;
    public static final int btn_search;
    public static final int btn_select_path = 2131296410;
    public static final int btn_visible_for_guest_and_anonymous_roles;
    public static final int btn_visible_for_guest_role;
    public static final int btn_zoom;
    /**
     * buttonPanel (2131296426) follows btn_zoom (2131296423). The sort treats "btn" as coming
     * before "button", and the numbering follows that same order even across the switch from
     * underscore names to camel-case names.
     */
    public static final int buttonPanel = 2131296426;
    public static final int cancel_action = 2131296427;
    public static final int center = 2131296429;
    public static final int change_password_button;
    public static final int checkbox = 2131296435;
    public static final int chk_autoplay = 2131296444;
    public static final int chk_fullscreen = 2131296459;
    public static final int chk_selected;
    public static final int chk_show_description = 2131296484;
    public static final int chk_show_name = 2131296489;
    public static final int chk_show_price = 2131296490;
    public static final int chronometer = 2131296508;
    public static final int collapseActionView = 2131296512;
    public static final int container = 2131296516;
    public static final int content = 2131296517;
    public static final int contentPanel = 2131296518;
    public static final int coordinator = 2131296519;
    /**
     * country_text is assigned 2131296520 in the static block, which places it just before
     * creditCard (2131296521) and just after coordinator (2131296519), keeping the ascending order
     * across both declaration styles.
     */
    public static final int country_text;
    public static final int creditCard = 2131296521;
    public static final int custom = 2131296529;
    public static final int customPanel = 2131296530;
    public static final int dark = 2131296531;
    public static final int date = 2131296532;
    public static final int decor_content_parent = 2131296533;
    public static final int default_activity_button = 2131296534;
    public static final int deselect_all;
    public static final int design_bottom_sheet = 2131296536;
    public static final int design_menu_item_action_area = 2131296537;
    public static final int design_menu_item_action_area_stub = 2131296538;
    public static final int design_menu_item_text = 2131296539;
    public static final int design_navigation_view = 2131296540;
    public static final int disableHome = 2131296541;
    public static final int domainName = 2131296542;
    public static final int drawer_layout = 2131296543;
    public static final int edit_query = 2131296544;
    public static final int email = 2131296545;
    public static final int empty_text_view;
    public static final int end = 2131296547;
    public static final int end_padder = 2131296548;
    public static final int entity_delete_selected;
    public static final int expand_activities_button = 2131296553;
    public static final int expanded_menu = 2131296554;
    public static final int fill = 2131296566;
    public static final int filled = 2131296569;
    public static final int first_name_text;
    public static final int fixed = 2131296574;
    public static final int forever = 2131296577;
    public static final int frg_container;
    public static final int generic_list_header = 2131296579;
    public static final int ghost_view = 2131296580;


    /**
     * group_divider (2131296584) is the middle value of a consecutive triple. grid_view_layout
     * (2131296583) and hdpi (2131296585) sit on either side of it, and both are declared in the
     * leading group at the top of the class.
     */
    public static final int group_divider = 2131296584;

    public static final int home = 2131296588;
    public static final int homeAsUp = 2131296589;
    public static final int horizontal = 2131296590;
    public static final int icon;
    public static final int icon_group = 2131296592;
    public static final int icon_only = 2131296594;
    public static final int ifRoom = 2131296595;
    public static final int image;
    public static final int img_activate_user;
    public static final int img_background;
    public static final int img_business_icon;
    public static final int img_copy_device_id = 2131296602;
    public static final int img_copy_user_id = 2131296603;
    public static final int img_edit_device_id = 2131296604;
    public static final int img_edit_user_id = 2131296605;
    public static final int img_empty_full_screen;
    public static final int img_empty_normal;
    public static final int img_icon = 2131296609;
    public static final int img_icon_header;
    public static final int img_item_full_screen;
    public static final int img_item_normal;
    public static final int img_line = 2131296614;
    public static final int img_logo;
    public static final int img_separator = 2131296622;
    public static final int img_separator_01 = 2131296623;
    public static final int img_separator_02 = 2131296624;
    public static final int img_separator_03 = 2131296625;
    public static final int img_separator_04 = 2131296626;
    public static final int img_separator_05 = 2131296627;
    public static final int img_separator_06 = 2131296628;
    public static final int img_signin;
    public static final int img_signup;
    public static final int indicator;
    public static final int invert_selection;
    /**
     * ipAddress (2131296636) is the inline value after info (2131296634, leading group) and
     * invert_selection (2131296635, static block). Three adjacent numbers thus come from three
     * different kinds of declaration site.
     */
    public static final int ipAddress = 2131296636;
    public static final int italic = 2131296637;
    public static final int item_touch_helper_previous_elevation = 2131296638;
    public static final int label;
    public static final int labeled = 2131296641;
    public static final int largeLabel = 2131296642;
    public static final int last_name_text;
    public static final int lbl_activate_user = 2131296646;
    public static final int lbl_address = 2131296648;
    public static final int lbl_autoplay_delay = 2131296649;
    public static final int lbl_contact_email = 2131296660;
    public static final int lbl_contact_us = 2131296661;
    public static final int lbl_date = 2131296667;
    public static final int lbl_description;
    public static final int lbl_discount = 2131296674;
    public static final int lbl_filtering_tags = 2131296677;
    public static final int lbl_forgot_your_password_question;
    public static final int lbl_identifier = 2131296686;
    public static final int lbl_license_required = 2131296691;
    public static final int lbl_limited_license;
    public static final int lbl_limited_license_for_video;
    public static final int lbl_localizer = 2131296695;
    public static final int lbl_main_phone = 2131296698;
    public static final int lbl_name;
    public static final int lbl_new_user_question;
    public static final int lbl_note = 2131296701;
    public static final int lbl_premium_license_features = 2131296712;
    public static final int lbl_shortcut_name = 2131296722;
    public static final int lbl_signup = 2131296724;
    public static final int lbl_slide_delay = 2131296725;
    public static final int lbl_slide_params = 2131296726;
    public static final int lbl_subtotal_amount = 2131296729;
    public static final int lbl_total_amount = 2131296737;
    public static final int lbl_transition_delay = 2131296740;
    public static final int lbl_transition_effect = 2131296741;
    public static final int lbl_unit_price = 2131296742;
    public static final int lbl_valid_until = 2131296744;
    public static final int lbl_version = 2131296745;
    public static final int lbl_website = 2131296748;
    public static final int left = 2131296751;
    public static final int light = 2131296752;
    public static final int line1 = 2131296753;
    public static final int line3 = 2131296754;
    public static final int list;
    public static final int listMode = 2131296757;
    public static final int list_container_layout = 2131296758;
    public static final int list_item = 2131296759;
    public static final int list_layout;
    public static final int list_slidermenu = 2131296761;
    public static final int loading_text = 2131296765;
    /**
     * Among the lst_ fields, only lst_transition_effect (2131296780) is a compile-time constant.
     * lst_bucket, lst_categories, lst_items and lst_subcategories get 2131296766, 2131296768,
     * 2131296772 and 2131296778 from the static block, so only the last of the group can be a
     * switch case label.
     */
    public static final int lst_bucket;
    public static final int lst_categories;
    public static final int lst_items;
    public static final int lst_subcategories;
    public static final int lst_transition_effect = 2131296780;

    /**
     * lyt_action_bar (2131296782) is inline, and the next value, 2131296783, belongs to
     * lyt_action_bar_container in the static block. Most lyt_ fields below alternate between the
     * two styles in the same way, which is why so many names here carry no initializer.
     */
    public static final int lyt_action_bar = 2131296782;
    public static final int lyt_action_bar_container;
    public static final int lyt_activate_user;
    public static final int lyt_ad_container;
    public static final int lyt_add_item_rows;
    public static final int lyt_add_items;
    public static final int lyt_address;
    public static final int lyt_autoplay_delay = 2131296790;
    public static final int lyt_band_footer_bar;
    public static final int lyt_bottom = 2131296794;
    public static final int lyt_bottom_panel;
    public static final int lyt_bottom_panel_container = 2131296796;
    public static final int lyt_buttons = 2131296801;
    public static final int lyt_buttons_footer_bar;
    public static final int lyt_buy_device_licenses = 2131296805;
    public static final int lyt_buy_premium_license_for_device_options = 2131296806;
    public static final int lyt_buy_premium_license_for_user_options = 2131296807;
    public static final int lyt_buy_user_licenses = 2131296808;
    public static final int lyt_catalog_category;
    public static final int lyt_cell;
    public static final int lyt_cell_shadow = 2131296818;
    public static final int lyt_contact_email;
    public static final int lyt_container;
    public static final int lyt_content = 2131296824;
    public static final int lyt_delay_on_screen_tip_exit_slide_player_message = 2131296828;
    public static final int lyt_delivery_date_time;
    public static final int lyt_description;
    public static final int lyt_device_id = 2131296831;
    public static final int lyt_discount;
    public static final int lyt_email = 2131296837;
    public static final int lyt_filtering_tags = 2131296840;
    public static final int lyt_first_panel;
    public static final int lyt_footer_bar;
    public static final int lyt_header;
    public static final int lyt_header_container;
    public static final int lyt_icon_header = 2131296847;
    public static final int lyt_image = 2131296848;
    public static final int lyt_item_view_details = 2131296853;
    public static final int lyt_item_view_image = 2131296854;
    public static final int lyt_licenses = 2131296857;
    public static final int lyt_logo;
    public static final int lyt_main_container;
    public static final int lyt_main_phone;
    public static final int lyt_message = 2131296862;
    public static final int lyt_modifier_list;
    public static final int lyt_modifiers;
    public static final int lyt_name;
    public static final int lyt_note = 2131296867;
    public static final int lyt_order_summary;
    public static final int lyt_price;
    public static final int lyt_price_list;
    public static final int lyt_prices;
    public static final int lyt_referrer = 2131296892;
    public static final int lyt_second_panel;
    public static final int lyt_secret_answer = 2131296897;
    public static final int lyt_secret_question = 2131296898;
    public static final int lyt_selected_subcategory_description;
    public static final int lyt_shortcut_name = 2131296900;
    public static final int lyt_signin;
    public static final int lyt_signup;
    public static final int lyt_slide_delay = 2131296903;
    public static final int lyt_slide_params = 2131296904;
    public static final int lyt_subject = 2131296910;
    public static final int lyt_subtotal_amount;
    public static final int lyt_tax;
    public static final int lyt_taxes;
    public static final int lyt_tip_exit_slide_player_message = 2131296922;
    public static final int lyt_title_bar;
    public static final int lyt_top = 2131296924;
    public static final int lyt_top_panel;
    public static final int lyt_top_panel_container = 2131296926;
    public static final int lyt_total_amount;
    public static final int lyt_transition_delay = 2131296932;
    public static final int lyt_transition_effect_list = 2131296933;
    public static final int lyt_unit_price = 2131296934;
    public static final int lyt_user_id = 2131296935;
    public static final int lyt_user_identifier;
    public static final int lyt_username = 2131296937;
    public static final int lyt_version = 2131296938;
    public static final int lyt_video;
    public static final int lyt_video_container;
    public static final int lyt_website;
    /**
     * masked (2131296945) and media_actions (2131296947) bracket mdpi (2131296946), which is
     * declared in the leading group. The missing step between them is not free.
     */
    public static final int masked = 2131296945;

    public static final int media_actions = 2131296947;
    public static final int menu_option_cancel = 2131296948;
    public static final int menu_option_delete;
    public static final int menu_option_edit;
    public static final int message;
    public static final int middle = 2131296952;
    public static final int mini = 2131296953;
    public static final int mtrl_child_content_container = 2131296955;
    public static final int mtrl_internal_children_alpha_tag = 2131296956;
    public static final int multiply = 2131296957;
    public static final int navigation_header_container = 2131296958;
    /**
     * never (2131296959) and nocheck (2131296961) bracket new_color_panel (2131296960) from the
     * leading group, another case where a seemingly open number is already used far above.
     */
    public static final int never = 2131296959;
    public static final int nocheck = 2131296961;
    public static final int none = 2131296962;
    public static final int normal = 2131296963;
    public static final int notification_background = 2131296964;
    public static final int notification_main_column = 2131296965;
    public static final int notification_main_column_container = 2131296966;
    public static final int numeric = 2131296967;
    public static final int numericRange = 2131296968;
    public static final int opt_deliver_asap;
    public static final int opt_deliver_from;


    public static final int opt_go_to_catalog_view = 2131296977;
    public static final int opt_go_to_item_view = 2131296978;
    public static final int opt_go_to_main_screen = 2131296979;
    public static final int opt_group = 2131296980;

    public static final int opt_include_all_items = 2131296982;
    public static final int opt_include_items_from_category = 2131296983;
    public static final int opt_include_items_from_current_category = 2131296984;
    public static final int opt_include_tagged_items = 2131296985;

    public static final int opt_selected;
    public static final int opt_tip_position_bottom = 2131296991;
    public static final int opt_tip_position_middle = 2131296992;
    public static final int opt_tip_position_top = 2131296993;

    /**
     * outline (2131297026) follows opt_tip_position_top (2131296993), a jump of 33. No field in
     * this class holds any value in between, so this is the widest step between neighbouring
     * entries in this part of the list.
     */
    public static final int outline = 2131297026;
    public static final int pager;
    public static final int parallax = 2131297029;
    public static final int parentPanel = 2131297030;
    public static final int parent_matrix = 2131297031;
    public static final int password_text;
    public static final int pckr_date;
    public static final int pckr_number;
    public static final int pckr_time;
    public static final int personFullName = 2131297038;
    public static final int personName = 2131297039;
    public static final int phone = 2131297040;
    public static final int pin = 2131297041;
    public static final int prb_full_screen;
    public static final int prb_loading;
    public static final int prb_normal;
    public static final int prev_background_padding = 2131297048;
    public static final int progressBar;
    public static final int progress_circular = 2131297051;
    public static final int progress_horizontal = 2131297052;
    public static final int radio = 2131297055;
    public static final int regexp = 2131297058;
    public static final int right = 2131297061;
    public static final int right_icon = 2131297062;
    public static final int right_side = 2131297063;
    public static final int save_image_matrix = 2131297064;
    public static final int save_non_transition_alpha = 2131297065;
    public static final int save_scale_type = 2131297066;
    public static final int screen = 2131297067;
    public static final int scrollIndicatorDown = 2131297069;
    public static final int scrollIndicatorUp = 2131297070;
    public static final int scrollView = 2131297071;
    public static final int scrollable = 2131297072;
    public static final int search_badge = 2131297073;
    public static final int search_bar = 2131297074;
    public static final int search_button = 2131297075;
    public static final int search_close_btn = 2131297076;
    public static final int search_edit_frame = 2131297077;
    public static final int search_go_btn = 2131297078;
    public static final int search_mag_icon = 2131297079;
    public static final int search_plate = 2131297080;
    public static final int search_src_text = 2131297081;
    public static final int search_voice_btn = 2131297082;
    public static final int secret_answer_text = 2131297083;
    public static final int secret_question_text = 2131297084;
    public static final int select_all;
    public static final int select_dialog_listview = 2131297086;
    public static final int selected = 2131297088;
    public static final int shortcut = 2131297090;
    public static final int showCustom = 2131297091;
    public static final int showHome = 2131297092;
    public static final int showTitle = 2131297093;
    public static final int small = 2131297095;
    public static final int smallLabel = 2131297096;
    public static final int smaller = 2131297097;
    public static final int snackbar_action = 2131297098;
    public static final int snackbar_text = 2131297099;
    public static final int spacer = 2131297105;
    public static final int split_action_bar = 2131297106;
    public static final int src_atop = 2131297107;
    public static final int src_in = 2131297108;
    public static final int src_over = 2131297109;
    public static final int standard = 2131297110;
    public static final int start = 2131297111;
    public static final int status_bar_latest_event_content = 2131297112;
    public static final int stretch = 2131297113;
    public static final int submenuarrow = 2131297114;
    public static final int submit_area = 2131297115;
    public static final int subtitle;
    public static final int subtitle_layout = 2131297117;

    /**
     * tabMode (2131297119) follows swiperefresh (2131297118), which is declared in the leading
     * group, and subtitle_layout (2131297117) just above.
     */
    public static final int tabMode = 2131297119;
    public static final int tabs = 2131297120;
    public static final int tag_transition_group = 2131297121;
    public static final int tag_unhandled_key_event_manager = 2131297122;
    public static final int tag_unhandled_key_listeners = 2131297123;
    public static final int text;
    public static final int text1 = 2131297125;
    public static final int text2 = 2131297126;
    public static final int textSpacerNoButtons = 2131297127;
    public static final int textSpacerNoTitle = 2131297128;
    public static final int text_input_password_toggle = 2131297132;
    public static final int textinput_counter = 2131297133;
    public static final int textinput_error = 2131297134;
    public static final int textinput_helper_text = 2131297135;
    public static final int time = 2131297136;
    public static final int title = 2131297137;
    public static final int titleDividerNoCustom = 2131297138;
    public static final int title_template = 2131297139;
    public static final int toast_layout_root = 2131297140;
    /**
     * toolbar is assigned 2131297141 in the static block, between toast_layout_root (2131297140)
     * and top (2131297142). Reading it from another class forces this class to initialize first,
     * which reading top does not, because top's value is copied into the reader when it is
     * compiled.
     */
    public static final int toolbar;
    public static final int top = 2131297142;
    public static final int topPanel = 2131297143;
    public static final int touch_outside = 2131297146;
    public static final int transition_current_scene = 2131297147;
    public static final int transition_layout_save = 2131297148;
    public static final int transition_position = 2131297149;
    public static final int transition_scene_layoutid_cache = 2131297150;
    public static final int transition_transform = 2131297151;
    public static final int triangle = 2131297152;
    /**
     * Most txt_ fields from here down are blank finals. The inline ones, such as
     * txt_autoplay_delay (2131297156) and txt_copyright (2131297171), keep their slots among the
     * values the static block hands out, for example txt_author_company_website at 2131297155.
     */
    public static final int txt_address;
    public static final int txt_author_company_website;
    public static final int txt_autoplay_delay = 2131297156;
    public static final int txt_business_description;
    public static final int txt_business_name;
    public static final int txt_catalog_title;
    public static final int txt_confirm_password;
    public static final int txt_contact_email;
    public static final int txt_contact_us;
    public static final int txt_copyright = 2131297171;
    public static final int txt_count;
    public static final int txt_country;
    public static final int txt_delay_on_screen_tip_exit_slide_player = 2131297177;
    public static final int txt_description;
    public static final int txt_device_id = 2131297180;
    public static final int txt_discount;
    public static final int txt_email;
    public static final int txt_email_confirmation;
    public static final int txt_extended_status;
    public static final int txt_filtering_tags = 2131297186;
    public static final int txt_first_name;
    public static final int txt_identifier;
    public static final int txt_int_value = 2131297199;
    public static final int txt_last_name;
    public static final int txt_license;
    public static final int txt_license_expiration = 2131297204;
    public static final int txt_license_expiration_warning = 2131297205;
    public static final int txt_license_name = 2131297206;
    public static final int txt_license_scope = 2131297207;
    public static final int txt_localizer;
    public static final int txt_main_phone;

    public static final int txt_modifiers_and_note;
    public static final int txt_name;
    public static final int txt_note;
    public static final int txt_password;
    public static final int txt_password_repeated;
    public static final int txt_path = 2131297221;
    public static final int txt_price;
    public static final int txt_price_name;
    public static final int txt_price_without_discount;
    public static final int txt_purchase_amount = 2131297229;
    public static final int txt_purchase_discount = 2131297230;
    public static final int txt_purchase_name = 2131297231;
    public static final int txt_quantity;
    public static final int txt_referrer;
    public static final int txt_secret_answer;
    public static final int txt_secret_question;
    public static final int txt_selected_subcategory_description;
    public static final int txt_short_description;
    public static final int txt_shortcut_name = 2131297239;
    public static final int txt_slide_delay = 2131297240;
    public static final int txt_soft_developed_by;
    public static final int txt_status;
    public static final int txt_subject;
    public static final int txt_subtotal_amount;
    public static final int txt_tax;
    public static final int txt_tax_included;
    public static final int txt_tax_value;
    public static final int txt_tip_exit_slide_player_message;
    public static final int txt_title;
    public static final int txt_total_amount;
    public static final int txt_total_amount_without_discount;
    public static final int txt_transition_delay = 2131297261;
    public static final int txt_unit_price;
    public static final int txt_user_id = 2131297265;
    public static final int txt_username;
    public static final int txt_value;
    public static final int txt_version;
    public static final int txt_video_title;
    public static final int txt_website;
    /**
     * underline (2131297272) comes one after txt_website (2131297271, static block) and starts the
     * final run of inline constants that ends with wrap_content.
     */
    public static final int underline = 2131297272;
    public static final int uniform = 2131297273;
    public static final int unlabeled = 2131297274;
    public static final int up = 2131297275;
    public static final int useLogo = 2131297278;
    public static final int user_name_text;
    public static final int vertical = 2131297280;
    public static final int view_offset_helper = 2131297281;
    public static final int view_switcher;
    public static final int viewpager = 2131297283;
    public static final int visible = 2131297284;
    public static final int webUrl = 2131297285;
    public static final int web_view;
    public static final int wide = 2131297288;
    public static final int withText = 2131297289;
    /**
     * wrap_content (2131297290) is the last declared field, and xhdpi from the leading group takes
     * 2131297291 right after it, the highest value in the class.
     */
    public static final int wrap_content = 2131297290;

    static {
        // The static block runs once, when the JVM initializes the class, for example on the first
        // read of any blank final, with its statements executed in order. The JVM's
        // class-initialization lock guarantees that every thread reading these fields sees the
        // assigned values. Each statement assigns an int literal, so the block has no step that
        // can fail partway through.
        action_bar_add = 2131296268;
        action_bar_back = 2131296269;
        action_bar_comment = 2131296271;
        action_bar_done = 2131296278;
        action_bar_edit = 2131296279;
        action_bar_go_up = 2131296285;
        action_bar_item_details = 2131296292;
        action_bar_item_image_zoom = 2131296293;
        action_bar_navigate = 2131296296;
        action_bar_order = 2131296298;
        action_bar_play_slides = 2131296300;
        action_bar_remove = 2131296304;
        action_bar_search = 2131296306;
        action_bar_share = 2131296309;
        action_bar_sort = 2131296312;
        // action_bar_sync, action_bar_sync_error and action_bar_sync_status get 2131296316,
        // 2131296317 and 2131296318, one after another, and action_bar_title (2131296319)
        // continues the run inline.
        action_bar_sync = 2131296316;
        action_bar_sync_error = 2131296317;
        action_bar_sync_status = 2131296318;
        action_bar_view_type = 2131296324;
        btn_add_order_item = 2131296360;
        btn_app_licenses = 2131296361;
        btn_close_account = 2131296365;
        btn_copy_address = 2131296368;
        btn_copy_contact_email = 2131296369;
        btn_copy_main_phone = 2131296370;
        btn_copy_website = 2131296371;
        btn_delete = 2131296372;
        btn_details = 2131296374;
        btn_edit = 2131296376;
        btn_edit_item = 2131296378;
        btn_footer_bar_first = 2131296382;
        btn_footer_bar_fourth = 2131296383;
        btn_footer_bar_second = 2131296384;
        btn_footer_bar_third = 2131296385;
        btn_go_left = 2131296386;
        btn_go_right = 2131296387;
        btn_order = 2131296395;
        btn_remove = 2131296404;
        btn_remove_order_item = 2131296406;
        btn_search = 2131296409;
        btn_visible_for_guest_and_anonymous_roles = 2131296420;
        btn_visible_for_guest_role = 2131296421;
        btn_zoom = 2131296423;
        change_password_button = 2131296434;
        chk_selected = 2131296475;
        country_text = 2131296520;
        deselect_all = 2131296535;
        empty_text_view = 2131296546;
        entity_delete_selected = 2131296551;
        first_name_text = 2131296572;
        frg_container = 2131296578;
        // icon (2131296591) and image (2131296596) bracket the inline icon_group (2131296592),
        // icon_only (2131296594) and ifRoom (2131296595). The gap of five between these two
        // assignments is therefore already partly used.
        icon = 2131296591;
        image = 2131296596;
        img_activate_user = 2131296597;
        img_background = 2131296598;
        img_business_icon = 2131296599;
        img_empty_full_screen = 2131296606;
        img_empty_normal = 2131296607;
        img_icon_header = 2131296610;
        img_item_full_screen = 2131296612;
        img_item_normal = 2131296613;
        img_logo = 2131296615;
        img_signin = 2131296630;
        img_signup = 2131296631;
        indicator = 2131296633;
        invert_selection = 2131296635;
        label = 2131296640;
        last_name_text = 2131296643;
        lbl_description = 2131296673;
        lbl_forgot_your_password_question = 2131296678;
        lbl_limited_license = 2131296692;
        lbl_limited_license_for_video = 2131296693;
        lbl_name = 2131296699;
        lbl_new_user_question = 2131296700;
        list = 2131296756;
        list_layout = 2131296760;
        lst_bucket = 2131296766;
        lst_categories = 2131296768;
        lst_items = 2131296772;
        lst_subcategories = 2131296778;
        // The lyt_ assignments appear in the same order as their declarations above. Reordering
        // them changes nothing, since each field is written exactly once and no statement reads
        // another field.
        lyt_action_bar_container = 2131296783;
        lyt_activate_user = 2131296784;
        lyt_ad_container = 2131296785;
        lyt_add_item_rows = 2131296786;
        lyt_add_items = 2131296787;
        lyt_address = 2131296789;
        lyt_band_footer_bar = 2131296791;
        lyt_bottom_panel = 2131296795;
        lyt_buttons_footer_bar = 2131296802;
        lyt_catalog_category = 2131296810;
        lyt_cell = 2131296817;
        lyt_contact_email = 2131296822;
        lyt_container = 2131296823;
        lyt_delivery_date_time = 2131296829;
        lyt_description = 2131296830;
        lyt_discount = 2131296832;
        lyt_first_panel = 2131296841;
        lyt_footer_bar = 2131296843;
        lyt_header = 2131296845;
        lyt_header_container = 2131296846;
        lyt_logo = 2131296858;
        lyt_main_container = 2131296859;
        lyt_main_phone = 2131296860;
        lyt_modifier_list = 2131296863;
        lyt_modifiers = 2131296865;
        lyt_name = 2131296866;
        lyt_order_summary = 2131296874;
        lyt_price = 2131296883;
        lyt_price_list = 2131296884;
        lyt_prices = 2131296887;
        lyt_second_panel = 2131296896;
        lyt_selected_subcategory_description = 2131296899;
        lyt_signin = 2131296901;
        lyt_signup = 2131296902;
        lyt_subtotal_amount = 2131296911;
        lyt_tax = 2131296914;
        lyt_taxes = 2131296916;
        lyt_title_bar = 2131296923;
        lyt_top_panel = 2131296925;
        lyt_total_amount = 2131296930;
        lyt_user_identifier = 2131296936;
        lyt_video = 2131296939;
        lyt_video_container = 2131296940;
        lyt_website = 2131296943;
        menu_option_delete = 2131296949;
        menu_option_edit = 2131296950;
        message = 2131296951;
        opt_deliver_asap = 2131296974;
        opt_deliver_from = 2131296975;
        opt_selected = 2131296989;
        pager = 2131297028;
        password_text = 2131297032;
        pckr_date = 2131297034;
        pckr_number = 2131297036;
        pckr_time = 2131297037;
        prb_full_screen = 2131297045;
        prb_loading = 2131297046;
        prb_normal = 2131297047;
        progressBar = 2131297050;
        select_all = 2131297085;
        subtitle = 2131297116;
        text = 2131297124;
        toolbar = 2131297141;
        // The txt_ assignments start at txt_address (2131297154), one below the inline
        // txt_author_company_website neighbour (2131297155) that is also assigned here, and they
        // rise to txt_website (2131297271).
        txt_address = 2131297154;
        txt_author_company_website = 2131297155;
        txt_business_description = 2131297160;
        txt_business_name = 2131297162;
        txt_catalog_title = 2131297164;
        txt_confirm_password = 2131297168;
        txt_contact_email = 2131297169;
        txt_contact_us = 2131297170;
        txt_count = 2131297172;
        txt_country = 2131297173;
        txt_description = 2131297179;
        txt_discount = 2131297181;
        txt_email = 2131297182;
        txt_email_confirmation = 2131297183;
        txt_extended_status = 2131297184;
        txt_first_name = 2131297187;
        txt_identifier = 2131297198;
        txt_last_name = 2131297200;
        txt_license = 2131297203;
        txt_localizer = 2131297208;
        txt_main_phone = 2131297211;
        txt_modifiers_and_note = 2131297213;
        txt_name = 2131297214;
        txt_note = 2131297215;
        txt_password = 2131297219;
        txt_password_repeated = 2131297220;
        txt_price = 2131297224;
        txt_price_name = 2131297226;
        txt_price_without_discount = 2131297228;
        txt_quantity = 2131297232;
        txt_referrer = 2131297233;
        txt_secret_answer = 2131297235;
        txt_secret_question = 2131297236;
        txt_selected_subcategory_description = 2131297237;
        txt_short_description = 2131297238;
        txt_soft_developed_by = 2131297241;
        txt_status = 2131297243;
        txt_subject = 2131297244;
        txt_subtotal_amount = 2131297245;
        txt_tax = 2131297248;
        txt_tax_included = 2131297249;
        txt_tax_value = 2131297251;
        txt_tip_exit_slide_player_message = 2131297253;
        txt_title = 2131297254;
        txt_total_amount = 2131297255;
        txt_total_amount_without_discount = 2131297259;
        txt_unit_price = 2131297262;
        txt_username = 2131297266;
        txt_value = 2131297267;
        txt_version = 2131297268;
        txt_video_title = 2131297269;
        txt_website = 2131297271;
        // user_name_text (2131297279) fits between the inline useLogo (2131297278) and vertical
        // (2131297280).
        user_name_text = 2131297279;
        view_switcher = 2131297282;
        // web_view (2131297286) is the last assignment, between webUrl (2131297285) and wide
        // (2131297288). Once this line runs, every blank final declared above holds its value.
        web_view = 2131297286;
    }
}
