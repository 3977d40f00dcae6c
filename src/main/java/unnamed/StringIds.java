/*
 * Gathers int ids for string resources into one table of public static final fields, which callers
 * read directly by name since the class has no methods. Two kinds of field sit side by side in a
 * single list. Some get a value at their declaration; these are compile-time constants that javac
 * copies into every class that reads them. The rest are blank finals that get their value once, in
 * the static block at the end, when the class is first initialized. In declaration order the
 * values strictly increase, so no two fields share an id, and which kind a field is decides how
 * callers may use it.
 */
package unnamed;

/**
 * <p>String resource ids.</p>
 */
public final class StringIds {

    /**
     * A field given its value at declaration, like this one, is a constant expression. javac
     * writes the number itself into each caller's class file, so a changed value reaches callers
     * only when they are recompiled too. Such fields can serve as case labels in a switch or as
     * annotation arguments, and reading one does not start initialization of this class.
     */
    public static final int abc_action_bar_home_description = 2131755008;
    public static final int abc_action_bar_up_description = 2131755009;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all = 2131755012;
    public static final int abc_activitychooserview_choose_application = 2131755013;
    public static final int abc_capital_off = 2131755014;
    public static final int abc_capital_on = 2131755015;
    public static final int abc_font_family_body_1_material = 2131755016;
    public static final int abc_font_family_body_2_material = 2131755017;
    public static final int abc_font_family_button_material = 2131755018;
    public static final int abc_font_family_caption_material = 2131755019;
    public static final int abc_font_family_display_1_material = 2131755020;
    public static final int abc_font_family_display_2_material = 2131755021;
    public static final int abc_font_family_display_3_material = 2131755022;
    public static final int abc_font_family_display_4_material = 2131755023;
    public static final int abc_font_family_headline_material = 2131755024;
    public static final int abc_font_family_menu_material = 2131755025;
    public static final int abc_font_family_subhead_material = 2131755026;
    public static final int abc_font_family_title_material = 2131755027;
    public static final int abc_menu_alt_shortcut_label = 2131755028;
    public static final int abc_menu_ctrl_shortcut_label = 2131755029;
    public static final int abc_menu_delete_shortcut_label = 2131755030;
    public static final int abc_menu_enter_shortcut_label = 2131755031;
    public static final int abc_menu_function_shortcut_label = 2131755032;
    public static final int abc_menu_meta_shortcut_label = 2131755033;
    public static final int abc_menu_shift_shortcut_label = 2131755034;
    public static final int abc_menu_space_shortcut_label = 2131755035;
    public static final int abc_menu_sym_shortcut_label = 2131755036;
    public static final int abc_prepend_shortcut_label = 2131755037;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search = 2131755041;
    public static final int abc_searchview_description_submit = 2131755042;
    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;
    /**
     * Neighbouring values are not always one apart: the field above is 2131755046 and this one is
     * 2131755053. An id therefore cannot be worked out from another field by adding an offset;
     * each must be read from its own field.
     */
    public static final int active_account_is_required = 2131755053;
    public static final int address_is_missing = 2131755062;
    /**
     * A blank final: it has no value here, so it must be assigned exactly once in the static block
     * below, or the class does not compile. It is not a constant expression, so callers read it
     * through the field at run time, it cannot be a switch case label, and the first read forces
     * the static block to run. A new blank final added here needs its assignment added below as
     * well.
     */
    public static final int all_elements_title;
    public static final int anonymous;
    public static final int app_name;
    public static final int app_version_too_old;
    public static final int asap = 2131755098;
    public static final int authenticated_account_is_required;
    public static final int authentication_error;
    public static final int available;
    public static final int bar;
    public static final int best_rated = 2131755108;
    /**
     * brochure_resource_url, like every field ending in _resource_url, holds only an int id like
     * the rest; the class keeps no text of its own.
     */
    public static final int brochure_resource_url = 2131755116;
    public static final int business_selected_is_required;
    public static final int catalog;
    public static final int categories;
    public static final int category = 2131755151;
    public static final int closed_account_status;
    /**
     * The fifteen fields with the common_google_play_services prefix hold an unbroken run of
     * inline values from 2131755219 to 2131755233, each one above the last.
     */
    public static final int common_google_play_services_enable_button = 2131755219;
    public static final int common_google_play_services_enable_text = 2131755220;
    public static final int common_google_play_services_enable_title = 2131755221;
    public static final int common_google_play_services_install_button = 2131755222;
    public static final int common_google_play_services_install_text = 2131755223;
    public static final int common_google_play_services_install_title = 2131755224;
    public static final int common_google_play_services_notification_channel_name = 2131755225;
    public static final int common_google_play_services_notification_ticker = 2131755226;
    public static final int common_google_play_services_unknown_issue = 2131755227;
    public static final int common_google_play_services_unsupported_text = 2131755228;
    public static final int common_google_play_services_update_button = 2131755229;
    public static final int common_google_play_services_update_text = 2131755230;
    public static final int common_google_play_services_update_title = 2131755231;
    public static final int common_google_play_services_updating_text = 2131755232;
    public static final int common_google_play_services_wear_update_text = 2131755233;
    public static final int common_open_on_phone = 2131755234;
    /**
     * Assigned 2131755235 in the static block, which fits exactly between 2131755234 above and
     * 2131755236 below. Moving a field from one kind to the other can keep its value, but it
     * changes whether callers copy that value at compile time.
     */
    public static final int common_server_root_uri;
    public static final int common_signin_button_text = 2131755236;
    public static final int common_signin_button_text_long = 2131755237;
    public static final int company_email;
    public static final int company_name = 2131755240;
    public static final int company_website = 2131755241;
    public static final int company_website_url = 2131755242;
    public static final int country_is_missing;
    public static final int crash_dialog_comment_prompt;
    public static final int crash_dialog_ok_toast;
    public static final int crash_dialog_text;
    public static final int crash_dialog_title;
    public static final int crash_notif_text;
    public static final int crash_notif_ticker_text;
    public static final int crash_notif_title;
    public static final int crash_toast_text;
    public static final int custom_sorting = 2131755295;
    public static final int customized_price_name = 2131755296;
    public static final int default_business_description;
    public static final int default_business_name;
    public static final int default_menu_name = 2131755310;
    public static final int disabled;
    public static final int ellipsis = 2131755347;
    public static final int email_is_missing;
    public static final int empty_field_error_message;
    public static final int enabled = 2131755353;
    public static final int error;
    /**
     * Within the error_ fields the two kinds alternate. For example, this field is inline at
     * 2131755359, while the next one gets 2131755360 in the static block. The kind must therefore
     * be checked field by field, not by prefix, before a field is used as a switch label.
     */
    public static final int error_creditcard_number_not_valid = 2131755359;
    public static final int error_current_user_role_without_enough_privileges;
    public static final int error_date_not_valid = 2131755361;
    public static final int error_device_clock_misconfigured;
    public static final int error_domain_not_valid = 2131755363;
    public static final int error_email_address_not_valid = 2131755364;
    public static final int error_extended_status_cannot_be_applied;
    public static final int error_field_must_not_be_empty = 2131755366;
    public static final int error_invalid_order_item_status_change;
    public static final int error_ip_not_valid = 2131755368;
    public static final int error_notvalid_personfullname = 2131755370;
    public static final int error_notvalid_personname = 2131755371;
    public static final int error_only_numeric_digits_allowed = 2131755372;
    public static final int error_only_numeric_digits_range_allowed = 2131755373;
    public static final int error_only_standard_letters_are_allowed = 2131755374;
    public static final int error_order_does_not_have_any_item_requested;
    public static final int error_order_item_not_editable;
    public static final int error_phone_not_valid = 2131755377;
    public static final int error_this_field_cannot_contain_special_character = 2131755381;
    public static final int error_url_not_valid = 2131755382;
    public static final int field_must_be_an_email_address;
    public static final int field_must_be_phone_error_message;
    public static final int field_must_be_weburl_error_message;
    public static final int field_too_long_error_message;
    public static final int first_names_are_missing;
    public static final int help_resource_url;
    public static final int hotel;
    public static final int inactive_account_status;
    public static final int information;
    public static final int insufficient_license;
    public static final int intro_resource_url;
    public static final int invalid_characters_error_message;
    public static final int invalid_filtering_tags_error_message;
    /**
     * Of the five invalid_ fields with values 2131755470 to 2131755474, only this one is inline
     * (2131755472); the other four are set in the static block.
     */
    public static final int invalid_numeric_range_error_message = 2131755472;
    public static final int invalid_token;
    public static final int invalid_youtube_url_error_message;
    public static final int item = 2131755477;
    public static final int items;
    public static final int last_names_are_missing;
    /**
     * In the license_ fields a long form and its _short form may differ in kind.
     * license_has_expired is inline at 2131755531, while license_has_expired_short gets 2131755532
     * in the static block. license_will_expire and license_will_expire_short are both inline, at
     * 2131755537 and 2131755538.
     */
    public static final int license_does_not_expire = 2131755524;
    public static final int license_expires_on = 2131755525;
    public static final int license_expires_very_late = 2131755526;
    public static final int license_expires_very_late_short;
    public static final int license_has_expired = 2131755531;
    public static final int license_has_expired_short;
    public static final int license_has_not_expired = 2131755533;
    public static final int license_has_not_expired_short;
    public static final int license_is_invalid = 2131755535;
    public static final int license_is_invalid_short;
    public static final int license_will_expire = 2131755537;
    public static final int license_will_expire_short = 2131755538;
    public static final int licenses_found = 2131755539;
    public static final int list_grouped_by_status;
    public static final int list_grouped_by_status_and_location;
    public static final int local_authentication_error = 2131755550;
    public static final int login_name_is_missing;
    public static final int login_password_is_missing = 2131755558;
    public static final int menu_selected_is_required;
    public static final int more_rated = 2131755582;
    public static final int name_already_exists;
    /**
     * The field named no holds 2131755595, and the field named yes, at the end of the list, holds
     * 2131756150; both are inline, so both can serve as case labels.
     */
    public static final int no = 2131755595;
    public static final int no_license_to_allow_taking_orders_by_guests = 2131755603;
    public static final int no_license_to_sync_business;
    public static final int no_license_to_sync_catalog;
    public static final int no_license_to_sync_images = 2131755607;
    public static final int no_menu_is_selected;
    public static final int no_user_is_selected;
    public static final int no_valid_license_has_been_found;
    public static final int not_assigned;
    public static final int not_used = 2131755614;
    public static final int order;
    public static final int order_extended_status_delivered;
    public static final int order_extended_status_pending;
    public static final int order_extended_status_processing;
    public static final int order_extended_status_ready;
    public static final int order_extended_status_sending;
    public static final int order_is_missing;
    /**
     * order_item_added is inline at 2131755643, while the seven order_item_status_ fields after
     * it, 2131755649 to 2131755655, all come from the static block. A switch over those status ids
     * therefore cannot use these fields as labels.
     */
    public static final int order_item_added = 2131755643;
    public static final int order_item_status_canceled;
    public static final int order_item_status_delivered;
    public static final int order_item_status_open;
    public static final int order_item_status_processing;
    public static final int order_item_status_ready;
    public static final int order_item_status_requested;
    public static final int order_item_status_sending;
    public static final int order_list_guest = 2131755660;
    public static final int order_list_manager = 2131755661;
    public static final int order_location_available_status;
    public static final int order_location_list_all_title;
    public static final int order_location_list_available_title;
    public static final int order_location_list_taken_served_title;
    public static final int order_location_list_taken_waiting_title;
    public static final int order_location_list_unavailable_title;
    public static final int order_location_taken_served_status;
    public static final int order_location_taken_waiting_status;
    public static final int order_location_unavailable_status;
    public static final int order_status_canceled;
    public static final int order_status_closed;
    public static final int order_status_deleted;
    /**
     * Among the order_status_ fields only order_status_in_progress (2131755680) and
     * order_status_pending (2131755684) are inline. The other seven, spread over 2131755677 to
     * 2131755685, are assigned in the static block.
     */
    public static final int order_status_in_progress = 2131755680;
    public static final int order_status_locked;
    public static final int order_status_open;
    public static final int order_status_paid;
    public static final int order_status_pending = 2131755684;
    public static final int order_status_verified;
    public static final int other;
    public static final int our_catalog;
    public static final int plain_list;
    public static final int plural_units_one = 2131755739;
    public static final int plural_units_other = 2131755740;
    public static final int popular = 2131755743;
    public static final int premium_license_features_resource_url = 2131755800;
    public static final int privacy_policy_resource_url;
    public static final int privilege_delete_category;
    public static final int privilege_delete_item;
    public static final int privilege_delete_order;
    public static final int privilege_delete_order_location;
    public static final int product_is_missing;
    public static final int recent = 2131755854;
    public static final int recommended = 2131755855;
    public static final int restaurant;
    public static final int root_entity_name = 2131755872;
    public static final int search_menu_title = 2131755898;
    public static final int select_to_open;
    public static final int server_unreachable;
    public static final int sort = 2131755964;
    public static final int sorted_by_custom_ordering_asc_title;
    public static final int sorted_by_custom_ordering_desc_title;
    public static final int sorted_by_delivery_date_asc_title;
    public static final int sorted_by_delivery_date_desc_title;
    public static final int sorted_by_extended_status_asc_title;
    public static final int sorted_by_extended_status_desc_title;
    public static final int sorted_by_name_asc_title;
    public static final int sorted_by_name_desc_title;
    public static final int sorted_by_note_asc_title;
    public static final int sorted_by_note_desc_title;
    public static final int sorted_by_order_location_asc_title;
    public static final int sorted_by_order_location_desc_title;
    public static final int sorted_by_owner_asc_title;
    public static final int sorted_by_owner_desc_title;
    /**
     * The sorted_by_ titles run from 2131755966 to 2131755989 in twelve asc/desc pairs, with each
     * desc value exactly one above its asc value. Only this price_amount pair, 2131755980 and
     * 2131755981, is inline; the other eleven pairs are set in the static block.
     */
    public static final int sorted_by_price_amount_asc_title = 2131755980;
    public static final int sorted_by_price_amount_desc_title = 2131755981;
    public static final int sorted_by_quantity_asc_title;
    public static final int sorted_by_quantity_desc_title;
    public static final int sorted_by_status_asc_title;
    public static final int sorted_by_status_desc_title;
    public static final int sorted_by_tags_asc_title;
    public static final int sorted_by_tags_desc_title;
    public static final int sorted_by_timestamp_asc_title;
    public static final int sorted_by_timestamp_desc_title;
    /**
     * sorting is inline at 2131755990. sorting_custom through sorting_name_desc continue without a
     * gap at 2131755991 to 2131755994, but they come from the static block.
     */
    public static final int sorting = 2131755990;
    public static final int sorting_custom;
    public static final int sorting_default;
    public static final int sorting_name_asc;
    public static final int sorting_name_desc;
    public static final int sponsored = 2131755996;
    public static final int status_bar_notification_info_overflow = 2131756000;
    public static final int successful_reset_password_process;
    public static final int synchronization_without_changes;
    public static final int taking_orders_by_guests = 2131756027;
    public static final int time_not_synced_yet = 2131756045;
    public static final int time_server_url = 2131756047;
    public static final int unavailable;
    public static final int undefined;
    /**
     * Inline at 2131756083, between undefined (2131756082) and
     * undefined_order_location_description (2131756084), both of which are set in the static
     * block.
     */
    public static final int undefined_order_location = 2131756083;
    public static final int undefined_order_location_description;
    public static final int unit = 2131756086;
    public static final int units = 2131756089;
    public static final int unknown_account_status;
    public static final int user_role_anonymous;
    public static final int user_role_cashier;
    public static final int user_role_catalog_editor;
    public static final int user_role_dispatcher;
    public static final int user_role_guest;
    public static final int user_role_manager;
    public static final int user_role_preparer;
    public static final int user_role_sale_agent;
    public static final int user_role_super_user;
    public static final int user_role_verifier;
    public static final int valid_licenses_have_been_found = 2131756123;
    public static final int warning;
    /**
     * The last and highest value in the list. A new field appended after it with an inline value
     * needs no change to the static block; one declared without a value needs an assignment there.
     */
    public static final int yes = 2131756150;

    static {
        // Runs once, during initialization of this class, which is triggered by the first read of
        // any blank final above. It assigns each blank final exactly once, in the same order as
        // the declarations. No assignment depends on another, so reordering these lines does not
        // change any value.
        all_elements_title = 2131755068;
        anonymous = 2131755085;
        app_name = 2131755089;
        app_version_too_old = 2131755090;
        authenticated_account_is_required = 2131755099;
        authentication_error = 2131755100;
        available = 2131755104;
        bar = 2131755106;
        business_selected_is_required = 2131755125;
        catalog = 2131755138;
        categories = 2131755149;
        closed_account_status = 2131755177;
        // common_server_root_uri gets 2131755235 here, which fills the one-value gap between the
        // inline fields common_open_on_phone and common_signin_button_text.
        common_server_root_uri = 2131755235;
        company_email = 2131755239;
        country_is_missing = 2131755260;
        crash_dialog_comment_prompt = 2131755261;
        crash_dialog_ok_toast = 2131755262;
        crash_dialog_text = 2131755263;
        crash_dialog_title = 2131755264;
        crash_notif_text = 2131755265;
        crash_notif_ticker_text = 2131755266;
        crash_notif_title = 2131755267;
        crash_toast_text = 2131755268;
        default_business_description = 2131755305;
        default_business_name = 2131755306;
        disabled = 2131755334;
        email_is_missing = 2131755350;
        empty_field_error_message = 2131755352;
        error = 2131755357;
        error_current_user_role_without_enough_privileges = 2131755360;
        error_device_clock_misconfigured = 2131755362;
        error_extended_status_cannot_be_applied = 2131755365;
        error_invalid_order_item_status_change = 2131755367;
        error_order_does_not_have_any_item_requested = 2131755375;
        error_order_item_not_editable = 2131755376;
        field_must_be_an_email_address = 2131755403;
        field_must_be_phone_error_message = 2131755404;
        field_must_be_weburl_error_message = 2131755405;
        field_too_long_error_message = 2131755406;
        first_names_are_missing = 2131755421;
        help_resource_url = 2131755449;
        hotel = 2131755453;
        inactive_account_status = 2131755458;
        information = 2131755464;
        insufficient_license = 2131755468;
        intro_resource_url = 2131755469;
        invalid_characters_error_message = 2131755470;
        invalid_filtering_tags_error_message = 2131755471;
        invalid_token = 2131755473;
        invalid_youtube_url_error_message = 2131755474;
        items = 2131755480;
        last_names_are_missing = 2131755484;
        // The _short license fields sit one above their long forms in value; for example,
        // 2131755527 follows license_expires_very_late at 2131755526. Because they are assigned
        // here, a long form may be inlined by callers while its short form is read at run time.
        license_expires_very_late_short = 2131755527;
        license_has_expired_short = 2131755532;
        license_has_not_expired_short = 2131755534;
        license_is_invalid_short = 2131755536;
        list_grouped_by_status = 2131755546;
        list_grouped_by_status_and_location = 2131755547;
        login_name_is_missing = 2131755557;
        menu_selected_is_required = 2131755570;
        name_already_exists = 2131755585;
        no_license_to_sync_business = 2131755605;
        no_license_to_sync_catalog = 2131755606;
        no_menu_is_selected = 2131755608;
        no_user_is_selected = 2131755611;
        no_valid_license_has_been_found = 2131755612;
        not_assigned = 2131755613;
        order = 2131755627;
        order_extended_status_delivered = 2131755635;
        order_extended_status_pending = 2131755636;
        order_extended_status_processing = 2131755637;
        order_extended_status_ready = 2131755638;
        order_extended_status_sending = 2131755639;
        order_is_missing = 2131755641;
        order_item_status_canceled = 2131755649;
        order_item_status_delivered = 2131755650;
        order_item_status_open = 2131755651;
        order_item_status_processing = 2131755652;
        order_item_status_ready = 2131755653;
        order_item_status_requested = 2131755654;
        order_item_status_sending = 2131755655;
        order_location_available_status = 2131755663;
        order_location_list_all_title = 2131755665;
        order_location_list_available_title = 2131755666;
        order_location_list_taken_served_title = 2131755667;
        order_location_list_taken_waiting_title = 2131755668;
        order_location_list_unavailable_title = 2131755669;
        order_location_taken_served_status = 2131755670;
        order_location_taken_waiting_status = 2131755671;
        order_location_unavailable_status = 2131755672;
        order_status_canceled = 2131755677;
        order_status_closed = 2131755678;
        order_status_deleted = 2131755679;
        order_status_locked = 2131755681;
        order_status_open = 2131755682;
        order_status_paid = 2131755683;
        order_status_verified = 2131755685;
        other = 2131755706;
        our_catalog = 2131755707;
        plain_list = 2131755730;
        privacy_policy_resource_url = 2131755815;
        privilege_delete_category = 2131755817;
        privilege_delete_item = 2131755818;
        privilege_delete_order = 2131755819;
        privilege_delete_order_location = 2131755820;
        product_is_missing = 2131755822;
        restaurant = 2131755870;
        select_to_open = 2131755912;
        server_unreachable = 2131755917;
        // The asc/desc pairs below keep desc one above asc. The run jumps from 2131755979 to
        // 2131755982 because the price_amount pair between them gets its values at declaration
        // instead.
        sorted_by_custom_ordering_asc_title = 2131755966;
        sorted_by_custom_ordering_desc_title = 2131755967;
        sorted_by_delivery_date_asc_title = 2131755968;
        sorted_by_delivery_date_desc_title = 2131755969;
        sorted_by_extended_status_asc_title = 2131755970;
        sorted_by_extended_status_desc_title = 2131755971;
        sorted_by_name_asc_title = 2131755972;
        sorted_by_name_desc_title = 2131755973;
        sorted_by_note_asc_title = 2131755974;
        sorted_by_note_desc_title = 2131755975;
        sorted_by_order_location_asc_title = 2131755976;
        sorted_by_order_location_desc_title = 2131755977;
        sorted_by_owner_asc_title = 2131755978;
        sorted_by_owner_desc_title = 2131755979;
        sorted_by_quantity_asc_title = 2131755982;
        sorted_by_quantity_desc_title = 2131755983;
        sorted_by_status_asc_title = 2131755984;
        sorted_by_status_desc_title = 2131755985;
        sorted_by_tags_asc_title = 2131755986;
        sorted_by_tags_desc_title = 2131755987;
        sorted_by_timestamp_asc_title = 2131755988;
        sorted_by_timestamp_desc_title = 2131755989;
        sorting_custom = 2131755991;
        sorting_default = 2131755992;
        sorting_name_asc = 2131755993;
        sorting_name_desc = 2131755994;
        successful_reset_password_process = 2131756011;
        synchronization_without_changes = 2131756022;
        unavailable = 2131756080;
        undefined = 2131756082;
        undefined_order_location_description = 2131756084;
        unknown_account_status = 2131756090;
        // The ten user_role_ ids form an unbroken run from 2131756113 to 2131756122; the next
        // value, 2131756123, belongs to the inline field valid_licenses_have_been_found.
        user_role_anonymous = 2131756113;
        user_role_cashier = 2131756114;
        user_role_catalog_editor = 2131756115;
        user_role_dispatcher = 2131756116;
        user_role_guest = 2131756117;
        user_role_manager = 2131756118;
        user_role_preparer = 2131756119;
        user_role_sale_agent = 2131756120;
        user_role_super_user = 2131756121;
        user_role_verifier = 2131756122;
        // The final assignment. After it every blank final above has been assigned, so once class
        // initialization finishes none of them reads as the default 0.
        warning = 2131756139;
    }

}
