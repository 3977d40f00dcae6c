/*
 * Holds a flat table of named int constants that other code reads by name; the class has no
 * methods and no state beyond these fields. Every field is public static final with a literal
 * initializer, which makes each one a compile-time constant that the Java compiler copies into
 * every class reading it. Those readers keep the old number until they are themselves recompiled,
 * so a changed value here does not reach them on its own. The 691 values are distinct and
 * positive, rise as the names advance in ascending character order, and span 2131755008 to
 * 2131756151, which leaves 453 numbers in that span without a name.
 */
package unnamed;

/**
 * Declared final, so it cannot be extended. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance adds nothing because every member is static. Names compare in
 * plain character order, and the underscore sorts before lowercase letters. That is why
 * abc_activity_chooser_view_see_all comes before abc_activitychooserview_choose_application, and
 * an_email_with_activation_steps_will_be_sent comes before android_animations_lib_name.
 */
public final class StringResourceIds {
  /**
   * This is the lowest value in the table. Because each constant is a constant variable with a
   * value different from every other, any of them may be used as a case label in a switch
   * statement. If two constants used as labels in the same switch were given equal values, the
   * compiler would reject that switch as a duplicate case. No constant here equals 0 or any
   * negative number, so 0 or -1 can never match one of them.
   */
  public static final int abc_action_bar_home_description=2131755008;
  public static final int abc_action_bar_up_description=2131755009;
  public static final int abc_action_menu_overflow_description=2131755010;
  public static final int abc_action_mode_done=2131755011;
  public static final int abc_activity_chooser_view_see_all=2131755012;
  public static final int abc_activitychooserview_choose_application=2131755013;
  public static final int abc_capital_off=2131755014;
  public static final int abc_capital_on=2131755015;
  /**
   * The twelve abc_font_family_ constants take the consecutive values 2131755016 through
   * 2131755027 in alphabetical order of their suffixes. Body_1 and body_2 sit one apart, and
   * display_1 through display_4 run 2131755020 to 2131755023. A loop from the first of these to
   * the last by steps of one meets only names from this group.
   */
  public static final int abc_font_family_body_1_material=2131755016;
  public static final int abc_font_family_body_2_material=2131755017;
  public static final int abc_font_family_button_material=2131755018;
  public static final int abc_font_family_caption_material=2131755019;
  public static final int abc_font_family_display_1_material=2131755020;
  public static final int abc_font_family_display_2_material=2131755021;
  public static final int abc_font_family_display_3_material=2131755022;
  public static final int abc_font_family_display_4_material=2131755023;
  public static final int abc_font_family_headline_material=2131755024;
  public static final int abc_font_family_menu_material=2131755025;
  public static final int abc_font_family_subhead_material=2131755026;
  public static final int abc_font_family_title_material=2131755027;
  /**
   * The nine abc_menu_ shortcut-label constants run without a gap from 2131755028 to 2131755036,
   * and abc_prepend_shortcut_label follows at 2131755037. The order of these numbers is
   * alphabetical (alt, ctrl, delete, enter, function, meta, shift, space, sym), so comparing two
   * of them with < or > tells only which name sorts first.
   */
  public static final int abc_menu_alt_shortcut_label=2131755028;
  public static final int abc_menu_ctrl_shortcut_label=2131755029;
  public static final int abc_menu_delete_shortcut_label=2131755030;
  public static final int abc_menu_enter_shortcut_label=2131755031;
  public static final int abc_menu_function_shortcut_label=2131755032;
  public static final int abc_menu_meta_shortcut_label=2131755033;
  public static final int abc_menu_shift_shortcut_label=2131755034;
  public static final int abc_menu_space_shortcut_label=2131755035;
  public static final int abc_menu_sym_shortcut_label=2131755036;
  public static final int abc_prepend_shortcut_label=2131755037;
  public static final int abc_search_hint=2131755038;
  public static final int abc_searchview_description_clear=2131755039;
  public static final int abc_searchview_description_query=2131755040;
  public static final int abc_searchview_description_search=2131755041;
  public static final int abc_searchview_description_submit=2131755042;
  public static final int abc_searchview_description_voice=2131755043;
  public static final int abc_shareactionprovider_share_with=2131755044;
  public static final int abc_shareactionprovider_share_with_application=2131755045;
  public static final int abc_toolbar_collapse_description=2131755046;
  /**
   * The values from the first constant through this one form an unbroken run of 40 numbers,
   * 2131755008 to 2131755047, with one name each. The next constant jumps to 2131755050, so
   * 2131755048 and 2131755049 have no name here. Adding 1 to a value from this table is therefore
   * not a reliable way to reach another named constant.
   */
  public static final int about=2131755047;
  public static final int accept=2131755050;
  public static final int accessibility_overflow=2131755051;
  public static final int activate=2131755052;
  public static final int active_account_is_required=2131755053;
  public static final int ad_unit_id_for_banner_ad=2131755054;
  public static final int ad_unit_id_for_interstitial_ad=2131755055;
  public static final int add=2131755056;
  public static final int add_order_item=2131755058;
  public static final int address=2131755061;
  public static final int address_is_missing=2131755062;
  public static final int admob_test_device_id=2131755063;
  /**
   * A gap of four numbers appears here: the constant above ends at 2131755063 and this one starts
   * at 2131755068, so nothing here holds 2131755064 through 2131755067. Gaps of different widths
   * recur through the rest of the table.
   */
  public static final int all_elements_title=2131755068;
  public static final int all_local_data_will_be_kept_and_merged=2131755070;
  public static final int all_local_data_will_be_lost=2131755071;
  public static final int always_in_the_foreground=2131755081;
  public static final int an_email_with_activation_steps_will_be_sent=2131755082;
  public static final int an_email_with_reactivation_steps_will_be_sent=2131755083;
  public static final int android_animations_lib_name=2131755084;
  public static final int anonymous=2131755085;
  public static final int app_licenses=2131755088;
  public static final int app_name=2131755089;
  public static final int app_version_too_old=2131755090;
  public static final int appbar_scrolling_view_behavior=2131755091;
  public static final int appflood_app_key=2131755092;
  public static final int appflood_secret_key=2131755093;
  public static final int asap=2131755098;
  public static final int authenticated_account_is_required=2131755099;
  public static final int authentication_error=2131755100;
  public static final int autoplay=2131755101;
  public static final int autoplay_delay=2131755102;
  public static final int autostart_at_boot_time=2131755103;
  public static final int available=2131755104;
  public static final int back=2131755105;
  public static final int bar=2131755106;
  public static final int best_rated=2131755108;
  public static final int big_icons=2131755109;
  public static final int bigger_icons=2131755110;
  public static final int bottom=2131755113;
  public static final int bottom_sheet_behavior=2131755114;
  public static final int brochure_resource_url=2131755116;
  public static final int business_selected_is_required=2131755125;
  public static final int businesses=2131755128;
  /**
   * Between abc_ constants and this point the numbering has thinned out. The 83 constants from the
   * first one through cancel cover 2131755008 to 2131755135, a span of 128 numbers, so 45 of those
   * numbers are unnamed here.
   */
  public static final int cancel=2131755135;
  public static final int catalog=2131755138;
  public static final int catalog_view=2131755146;
  public static final int categories=2131755149;
  public static final int category=2131755151;
  public static final int change_log=2131755155;
  public static final int change_password=2131755156;
  public static final int character_counter_content_description=2131755158;
  public static final int character_counter_pattern=2131755159;
  public static final int choose_view_type=2131755164;
  public static final int city=2131755165;
  public static final int click_here_to_extend_license=2131755167;
  public static final int click_on_screen_to_exit_slide_player=2131755168;
  public static final int close=2131755169;
  public static final int close_account=2131755170;
  public static final int close_account_process_message=2131755171;
  public static final int close_account_process_title=2131755172;
  public static final int close_order=2131755174;
  public static final int closed_account_status=2131755177;
  public static final int closing_order=2131755178;
  public static final int code=2131755206;
  public static final int comment=2131755216;
  public static final int comment_about=2131755217;
  public static final int comment_hint=2131755218;
  public static final int common_google_play_services_enable_button=2131755219;
  public static final int common_google_play_services_enable_text=2131755220;
  public static final int common_google_play_services_enable_title=2131755221;
  public static final int common_google_play_services_install_button=2131755222;
  public static final int common_google_play_services_install_text=2131755223;
  public static final int common_google_play_services_install_title=2131755224;
  public static final int common_google_play_services_notification_channel_name=2131755225;
  public static final int common_google_play_services_notification_ticker=2131755226;
  public static final int common_google_play_services_unknown_issue=2131755227;
  public static final int common_google_play_services_unsupported_text=2131755228;
  public static final int common_google_play_services_update_button=2131755229;
  public static final int common_google_play_services_update_text=2131755230;
  public static final int common_google_play_services_update_title=2131755231;
  public static final int common_google_play_services_updating_text=2131755232;
  public static final int common_google_play_services_wear_update_text=2131755233;
  public static final int common_open_on_phone=2131755234;
  public static final int common_server_root_uri=2131755235;
  public static final int common_signin_button_text=2131755236;
  public static final int common_signin_button_text_long=2131755237;
  public static final int company_email=2131755239;
  public static final int company_name=2131755240;
  public static final int company_website=2131755241;
  public static final int company_website_url=2131755242;
  public static final int configure_slides_player=2131755245;
  public static final int confirm_new_password=2131755247;
  public static final int confirm_order=2131755248;
  public static final int confirm_password=2131755249;
  public static final int confirming_order=2131755250;
  public static final int contact=2131755251;
  public static final int contact_email=2131755252;
  public static final int contact_us_for_inquiries_or_quotes=2131755255;
  public static final int contact_us_speech=2131755256;
  public static final int contact_us_speech_simple=2131755257;
  public static final int copyright=2131755258;
  public static final int country=2131755259;
  public static final int country_is_missing=2131755260;
  /**
   * The eight crash_ constants are consecutive, 2131755261 to 2131755268, in the alphabetical
   * order dialog_comment_prompt, dialog_ok_toast, dialog_text, dialog_title, notif_text,
   * notif_ticker_text, notif_title, toast_text. The dialog_ group is therefore 2131755261 to
   * 2131755264 and the notif_ group 2131755265 to 2131755267.
   */
  public static final int crash_dialog_comment_prompt=2131755261;
  public static final int crash_dialog_ok_toast=2131755262;
  public static final int crash_dialog_text=2131755263;
  public static final int crash_dialog_title=2131755264;
  public static final int crash_notif_text=2131755265;
  public static final int crash_notif_ticker_text=2131755266;
  public static final int crash_notif_title=2131755267;
  public static final int crash_toast_text=2131755268;
  /**
   * The three create_account constants take 2131755269, 2131755270 and 2131755271. The next one,
   * current_business_cannot_be_deleted, is 2131755285, so the thirteen numbers 2131755272 through
   * 2131755284 carry no name in this class.
   */
  public static final int create_account=2131755269;
  public static final int create_account_process_message=2131755270;
  public static final int create_account_process_title=2131755271;
  public static final int current_business_cannot_be_deleted=2131755285;
  public static final int current_catalog_cannot_be_deleted=2131755290;
  public static final int custom_sorting=2131755295;
  public static final int customized_price_name=2131755296;
  public static final int date=2131755297;
  public static final int date_settings=2131755299;
  public static final int default_business_cannot_be_deleted=2131755304;
  public static final int default_business_description=2131755305;
  public static final int default_business_name=2131755306;
  public static final int default_catalog_cannot_be_deleted=2131755307;
  public static final int default_menu_name=2131755310;
  public static final int delay_on_screen=2131755311;
  /**
   * Among the delete constants, delete is 2131755312 and delete_item_message is 2131755313.
   * delete_selected starts at 2131755316, leaving 2131755314 and 2131755315 unnamed. The six
   * delete_selected constants then run consecutively to 2131755321, followed by deleted at
   * 2131755322 and deleting at 2131755323.
   */
  public static final int delete=2131755312;
  public static final int delete_item_message=2131755313;
  public static final int delete_selected=2131755316;
  public static final int delete_selected_including_business_message=2131755317;
  public static final int delete_selected_including_folders_message=2131755318;
  public static final int delete_selected_including_menus_message=2131755319;
  public static final int delete_selected_message=2131755320;
  public static final int delete_selected_title=2131755321;
  public static final int deleted=2131755322;
  public static final int deleting=2131755323;
  public static final int deliver_asap=2131755324;
  public static final int deliver_from=2131755325;
  public static final int delivery_date_time_title=2131755327;
  public static final int description=2131755328;
  public static final int deselect_all=2131755330;
  public static final int details=2131755331;
  public static final int device_id=2131755332;
  public static final int disabled=2131755334;
  public static final int discard=2131755335;
  public static final int discard_order=2131755336;
  public static final int disconnect_current_anonymous_user=2131755338;
  public static final int disconnect_current_user=2131755339;
  public static final int dont_show_again=2131755340;
  public static final int edit=2131755341;
  public static final int ellipsis=2131755347;
  public static final int email=2131755348;
  public static final int email_confirmation=2131755349;
  public static final int email_is_missing=2131755350;
  public static final int emails_do_not_match=2131755351;
  public static final int empty_field_error_message=2131755352;
  public static final int enabled=2131755353;
  public static final int enter_your_email=2131755354;
  public static final int enter_your_new_password=2131755355;
  public static final int enter_your_password=2131755356;
  /**
   * error is 2131755357, and the first error_ constant is 2131755359, so 2131755358 is unnamed.
   * The twenty constants from error_creditcard_number_not_valid to
   * error_purchasing_authent_verif_failed are consecutive, 2131755359 to 2131755378. After that
   * 2131755379 and 2131755380 are skipped, and the last two error_ names hold 2131755381 and
   * 2131755382.
   */
  public static final int error=2131755357;
  public static final int error_creditcard_number_not_valid=2131755359;
  public static final int error_current_user_role_without_enough_privileges=2131755360;
  public static final int error_date_not_valid=2131755361;
  public static final int error_device_clock_misconfigured=2131755362;
  public static final int error_domain_not_valid=2131755363;
  public static final int error_email_address_not_valid=2131755364;
  public static final int error_extended_status_cannot_be_applied=2131755365;
  public static final int error_field_must_not_be_empty=2131755366;
  public static final int error_invalid_order_item_status_change=2131755367;
  public static final int error_ip_not_valid=2131755368;
  public static final int error_local_time_not_synced=2131755369;
  public static final int error_notvalid_personfullname=2131755370;
  public static final int error_notvalid_personname=2131755371;
  public static final int error_only_numeric_digits_allowed=2131755372;
  public static final int error_only_numeric_digits_range_allowed=2131755373;
  public static final int error_only_standard_letters_are_allowed=2131755374;
  public static final int error_order_does_not_have_any_item_requested=2131755375;
  public static final int error_order_item_not_editable=2131755376;
  public static final int error_phone_not_valid=2131755377;
  public static final int error_purchasing_authent_verif_failed=2131755378;
  public static final int error_this_field_cannot_contain_special_character=2131755381;
  public static final int error_url_not_valid=2131755382;
  public static final int exit=2131755386;
  public static final int exiting=2131755387;
  public static final int expired_license=2131755389;
  public static final int expires_in_days=2131755390;
  public static final int expires_in_less_than_a_day=2131755391;
  public static final int extension_of_license_can_take_a_while=2131755393;
  public static final int fab_transformation_scrim_behavior=2131755394;
  public static final int fab_transformation_sheet_behavior=2131755395;
  public static final int fancy_name=2131755396;
  public static final int featured=2131755398;
  public static final int feedback=2131755399;
  public static final int feedback_form=2131755400;
  public static final int feedback_pref_summary=2131755401;
  public static final int feedback_pref_title=2131755402;
  /**
   * The five field_ validation constants run without a gap from 2131755403 to 2131755407. Those
   * ending in _error_message start at field_must_be_phone_error_message, 2131755404. Next comes
   * filtering_tags at 2131755417, skipping nine numbers.
   */
  public static final int field_must_be_an_email_address=2131755403;
  public static final int field_must_be_phone_error_message=2131755404;
  public static final int field_must_be_weburl_error_message=2131755405;
  public static final int field_too_long_error_message=2131755406;
  public static final int field_too_short_error_message=2131755407;
  public static final int filtering_tags=2131755417;
  public static final int first_name=2131755420;
  public static final int first_names_are_missing=2131755421;
  public static final int for_this_device=2131755422;
  public static final int forgot_your_password_question=2131755423;
  public static final int fullscreen=2131755428;
  public static final int go_up=2131755436;
  public static final int help=2131755448;
  public static final int help_resource_url=2131755449;
  public static final int hide_bottom_view_on_scroll_behavior=2131755450;
  public static final int home=2131755452;
  public static final int hotel=2131755453;
  public static final int id=2131755454;
  public static final int identifier=2131755455;
  public static final int identifier_hint=2131755456;
  public static final int images_will_be_lost_due_to_lack_of_license=2131755457;
  public static final int inactive_account_status=2131755458;
  public static final int include_all_items=2131755459;
  public static final int include_items_from_category=2131755460;
  public static final int include_items_from_current_category=2131755461;
  public static final int include_tagged_items=2131755462;
  public static final int information=2131755464;
  public static final int install_new_app_question=2131755467;
  public static final int insufficient_license=2131755468;
  public static final int intro_resource_url=2131755469;
  public static final int invalid_characters_error_message=2131755470;
  public static final int invalid_filtering_tags_error_message=2131755471;
  public static final int invalid_numeric_range_error_message=2131755472;
  public static final int invalid_token=2131755473;
  public static final int invalid_youtube_url_error_message=2131755474;
  public static final int invert_selection=2131755475;
  public static final int item=2131755477;
  public static final int item_view=2131755478;
  public static final int items=2131755480;
  public static final int large_image=2131755482;
  public static final int last_name=2131755483;
  public static final int last_names_are_missing=2131755484;
  /**
   * The lbl_ constants are spread with irregular gaps between 2131755487 and 2131755519. For
   * example, lbl_code is 2131755490 and lbl_delivery_date is 2131755493, and lbl_discount is
   * 2131755495 while lbl_identifier is 2131755500. Counting lbl_ values between two endpoints
   * therefore gives no count of lbl_ names: of the 33 numbers in that range, only 21 are named.
   */
  public static final int lbl_buy_premium_license_for_device=2131755487;
  public static final int lbl_buy_premium_license_for_user=2131755488;
  public static final int lbl_client_identifier=2131755489;
  public static final int lbl_code=2131755490;
  public static final int lbl_delivery_date=2131755493;
  public static final int lbl_description=2131755494;
  public static final int lbl_discount=2131755495;
  public static final int lbl_identifier=2131755500;
  public static final int lbl_localizer=2131755502;
  public static final int lbl_name=2131755503;
  public static final int lbl_note=2131755504;
  public static final int lbl_owner=2131755506;
  public static final int lbl_path=2131755507;
  public static final int lbl_quantity=2131755510;
  public static final int lbl_status=2131755511;
  public static final int lbl_subtotal_amount=2131755512;
  public static final int lbl_tax=2131755513;
  public static final int lbl_total_amount=2131755514;
  public static final int lbl_total_amount_tax_included=2131755515;
  public static final int lbl_unit_price=2131755517;
  public static final int lbl_user_identifier=2131755519;
  /**
   * The eighteen license_ constants run consecutively from 2131755521 to 2131755538.
   * licenses_found (2131755539) and licenses_updated (2131755540) come right after, then lifetime
   * at 2131755541. This gives 21 unbroken values for names starting with license, including their
   * plural forms.
   */
  public static final int license_application_acquisition_device_ok=2131755521;
  public static final int license_application_extension_device_ok=2131755522;
  public static final int license_application_extension_user_ok=2131755523;
  public static final int license_does_not_expire=2131755524;
  public static final int license_expires_on=2131755525;
  public static final int license_expires_very_late=2131755526;
  public static final int license_expires_very_late_short=2131755527;
  public static final int license_extension=2131755528;
  public static final int license_extension_speech=2131755529;
  public static final int license_extension_successful=2131755530;
  public static final int license_has_expired=2131755531;
  public static final int license_has_expired_short=2131755532;
  /**
   * Each _short constant in the license_has_expired, license_has_not_expired, license_is_invalid
   * and license_will_expire pairs is exactly one above its long form. For example,
   * license_has_expired is 2131755531 and license_has_expired_short is 2131755532. This follows
   * from the alphabetical numbering, because the suffix _short sorts directly after the bare name.
   */
  public static final int license_has_not_expired=2131755533;
  public static final int license_has_not_expired_short=2131755534;
  public static final int license_is_invalid=2131755535;
  public static final int license_is_invalid_short=2131755536;
  public static final int license_will_expire=2131755537;
  public static final int license_will_expire_short=2131755538;
  public static final int licenses_found=2131755539;
  public static final int licenses_updated=2131755540;
  public static final int lifetime=2131755541;
  public static final int limited_license=2131755543;
  public static final int list_empty=2131755545;
  public static final int list_grouped_by_status=2131755546;
  public static final int list_grouped_by_status_and_location=2131755547;
  public static final int list_view=2131755548;
  public static final int loading=2131755549;
  public static final int local_authentication_error=2131755550;
  public static final int localizer=2131755551;
  public static final int location=2131755552;
  public static final int login_for_synchronization_title=2131755556;
  public static final int login_name_is_missing=2131755557;
  public static final int login_password_is_missing=2131755558;
  public static final int logout_process_message=2131755559;
  public static final int logout_without_sync_process_message=2131755560;
  public static final int main_features=2131755564;
  public static final int main_phone=2131755565;
  public static final int main_screen=2131755566;
  public static final int map=2131755568;
  public static final int medium_icons=2131755569;
  public static final int menu_selected_is_required=2131755570;
  public static final int message=2131755571;
  public static final int message_hint=2131755572;
  public static final int middle=2131755574;
  public static final int modifier=2131755575;
  public static final int modifiers=2131755577;
  public static final int modify_account_process_message=2131755578;
  public static final int modify_account_process_title=2131755579;
  public static final int monitor=2131755580;
  public static final int more=2131755581;
  public static final int more_rated=2131755582;
  public static final int mtrl_chip_close_icon_content_description=2131755583;
  public static final int name=2131755584;
  public static final int name_already_exists=2131755585;
  public static final int navigate=2131755587;
  public static final int new_app_version_available=2131755589;
  public static final int new_password=2131755590;
  public static final int new_user_question=2131755591;
  public static final int new_user_registration=2131755592;
  public static final int new_user_registration_title=2131755593;
  public static final int next=2131755594;
  public static final int no=2131755595;
  /**
   * The no_license_to_ constants are not contiguous. The two catalog_view_type names hold
   * 2131755598 and 2131755599, then 2131755600 through 2131755602 are unnamed, and the remaining
   * five run from 2131755603 to 2131755607.
   */
  public static final int no_license_to_access_the_configured_catalog_view_type=2131755598;
  public static final int no_license_to_access_this_catalog_view_type=2131755599;
  public static final int no_license_to_allow_taking_orders_by_guests=2131755603;
  public static final int no_license_to_realize_this_action=2131755604;
  public static final int no_license_to_sync_business=2131755605;
  public static final int no_license_to_sync_catalog=2131755606;
  public static final int no_license_to_sync_images=2131755607;
  public static final int no_menu_is_selected=2131755608;
  public static final int no_results=2131755609;
  public static final int no_thanks=2131755610;
  public static final int no_user_is_selected=2131755611;
  public static final int no_valid_license_has_been_found=2131755612;
  public static final int not_assigned=2131755613;
  public static final int not_used=2131755614;
  public static final int note=2131755615;
  public static final int note_hint=2131755616;
  public static final int opening=2131755624;
  public static final int optional=2131755625;
  public static final int order=2131755627;
  public static final int order_closed_successfully=2131755630;
  public static final int order_closing=2131755631;
  public static final int order_confirmation=2131755632;
  public static final int order_confirmed_successfully=2131755633;
  public static final int order_discarded_successfully=2131755634;
  /**
   * The five order_extended_status_ values are consecutive, 2131755635 to 2131755639, ordered
   * delivered, pending, processing, ready, sending. Because the numbers follow the alphabet,
   * delivered has the smallest value. A numeric comparison between two of these constants says
   * nothing beyond the alphabetical order of their suffixes.
   */
  public static final int order_extended_status_delivered=2131755635;
  public static final int order_extended_status_pending=2131755636;
  public static final int order_extended_status_processing=2131755637;
  public static final int order_extended_status_ready=2131755638;
  public static final int order_extended_status_sending=2131755639;
  public static final int order_is_missing=2131755641;
  public static final int order_item_added=2131755643;
  /**
   * The seven order_item_status_ constants fill 2131755649 to 2131755655 without a gap, ordered
   * canceled, delivered, open, processing, ready, requested, sending. As with the other status
   * groups, the smallest number belongs to canceled, so sorting these ints gives alphabetical
   * suffix order and not any other sequence.
   */
  public static final int order_item_status_canceled=2131755649;
  public static final int order_item_status_delivered=2131755650;
  public static final int order_item_status_open=2131755651;
  public static final int order_item_status_processing=2131755652;
  public static final int order_item_status_ready=2131755653;
  public static final int order_item_status_requested=2131755654;
  public static final int order_item_status_sending=2131755655;
  public static final int order_list_guest=2131755660;
  public static final int order_list_manager=2131755661;
  /**
   * Of the nine order_location_ constants, order_location_available_status holds 2131755663 and
   * the list_ titles begin at 2131755665, so 2131755664 has no name. The five list_ titles run
   * 2131755665 to 2131755669, and the three remaining _status constants take 2131755670 to
   * 2131755672.
   */
  public static final int order_location_available_status=2131755663;
  public static final int order_location_list_all_title=2131755665;
  public static final int order_location_list_available_title=2131755666;
  public static final int order_location_list_taken_served_title=2131755667;
  public static final int order_location_list_taken_waiting_title=2131755668;
  public static final int order_location_list_unavailable_title=2131755669;
  public static final int order_location_taken_served_status=2131755670;
  public static final int order_location_taken_waiting_status=2131755671;
  public static final int order_location_unavailable_status=2131755672;
  /**
   * The nine order_status_ constants are consecutive from 2131755677 (canceled) to 2131755685
   * (verified), with closed, deleted, in_progress, locked, open, paid and pending between them in
   * alphabetical order. A value v belongs to this group exactly when 2131755677 <= v <=
   * 2131755685.
   */
  public static final int order_status_canceled=2131755677;
  public static final int order_status_closed=2131755678;
  public static final int order_status_deleted=2131755679;
  public static final int order_status_in_progress=2131755680;
  public static final int order_status_locked=2131755681;
  public static final int order_status_open=2131755682;
  public static final int order_status_paid=2131755683;
  public static final int order_status_pending=2131755684;
  public static final int order_status_verified=2131755685;
  public static final int order_submission=2131755686;
  public static final int order_submitted_successfully=2131755687;
  public static final int other=2131755706;
  public static final int our_catalog=2131755707;
  public static final int overview=2131755708;
  public static final int owner=2131755709;
  public static final int password=2131755711;
  public static final int password_toggle_content_description=2131755712;
  public static final int passwords_do_not_match=2131755713;
  /**
   * The four path_password_ constants run from 2131755715 to 2131755718.
   * password_toggle_content_description (2131755712) and passwords_do_not_match (2131755713) are
   * two apart from them, because 2131755714 is unnamed.
   */
  public static final int path_password_eye=2131755715;
  public static final int path_password_eye_mask_strike_through=2131755716;
  public static final int path_password_eye_mask_visible=2131755717;
  public static final int path_password_strike_through=2131755718;
  public static final int percentage_of_discount_template=2131755725;
  public static final int phone=2131755726;
  public static final int plain_list=2131755730;
  public static final int play=2131755731;
  public static final int play_slides=2131755732;
  /**
   * The plural_ names come in five _one/_other pairs, and in each pair _other is one above _one:
   * device 2131755733/2131755734, month 2131755735/2131755736, search_results
   * 2131755737/2131755738, units 2131755739/2131755740 and year 2131755741/2131755742. The ten
   * values are contiguous.
   */
  public static final int plural_device_one=2131755733;
  public static final int plural_device_other=2131755734;
  public static final int plural_month_one=2131755735;
  public static final int plural_month_other=2131755736;
  public static final int plural_search_results_one=2131755737;
  public static final int plural_search_results_other=2131755738;
  public static final int plural_units_one=2131755739;
  public static final int plural_units_other=2131755740;
  public static final int plural_year_one=2131755741;
  public static final int plural_year_other=2131755742;
  public static final int popular=2131755743;
  public static final int position_on_screen=2131755744;
  public static final int powered_by=2131755745;
  public static final int premium_license_features=2131755799;
  public static final int premium_license_features_resource_url=2131755800;
  public static final int premium_license_required_for_modifiers=2131755801;
  public static final int price=2131755804;
  public static final int price_tax_included=2131755808;
  public static final int prices=2131755810;
  public static final int privacy_policy=2131755814;
  public static final int privacy_policy_resource_url=2131755815;
  /**
   * The four privilege_delete_ constants hold 2131755817 to 2131755820 in the order category,
   * item, order, order_location. order_location lands one above order because order sorts as a
   * prefix of order_location.
   */
  public static final int privilege_delete_category=2131755817;
  public static final int privilege_delete_item=2131755818;
  public static final int privilege_delete_order=2131755819;
  public static final int privilege_delete_order_location=2131755820;
  public static final int processing=2131755821;
  public static final int product_is_missing=2131755822;
  public static final int profile=2131755823;
  public static final int purchase_applied_successfully=2131755826;
  /**
   * The question_ constants run from 2131755829 to 2131755847, but only ten of those nineteen
   * numbers are named here. close_account, close_order and confirm_order are consecutive. After
   * them come discard_message at 2131755835, discard_order at 2131755836, exit_app at 2131755838,
   * license_extension at 2131755839, new_license at 2131755842, save_modified_data at 2131755844
   * and submit_order at 2131755847.
   */
  public static final int question_close_account=2131755829;
  public static final int question_close_order=2131755830;
  public static final int question_confirm_order=2131755831;
  public static final int question_discard_message=2131755835;
  public static final int question_discard_order=2131755836;
  public static final int question_exit_app=2131755838;
  public static final int question_license_extension=2131755839;
  public static final int question_new_license=2131755842;
  public static final int question_save_modified_data=2131755844;
  public static final int question_submit_order=2131755847;
  public static final int rate_app_pref_summary=2131755848;
  public static final int rate_app_pref_title=2131755849;
  public static final int rate_message=2131755850;
  public static final int rate_the_app=2131755851;
  public static final int rate_title=2131755852;
  public static final int rate_us=2131755853;
  public static final int recent=2131755854;
  public static final int recommended=2131755855;
  public static final int referrer=2131755857;
  public static final int referrer_optional=2131755858;
  public static final int refresh=2131755859;
  public static final int register=2131755860;
  public static final int remind_me_later=2131755861;
  public static final int remove_order_item=2131755863;
  public static final int reset_password=2131755865;
  public static final int reset_password_error=2131755866;
  public static final int reset_password_process_message=2131755867;
  public static final int reset_password_process_title=2131755868;
  public static final int resource_copied=2131755869;
  public static final int restaurant=2131755870;
  public static final int retry=2131755871;
  public static final int root_entity_name=2131755872;
  public static final int s1=2131755878;
  public static final int s2=2131755879;
  public static final int s3=2131755880;
  public static final int s4=2131755881;
  public static final int s5=2131755882;
  public static final int s6=2131755883;
  public static final int s7=2131755884;
  public static final int save=2131755885;
  public static final int saved=2131755886;
  public static final int saving=2131755887;
  public static final int search=2131755888;
  public static final int search_hint_catalog=2131755890;
  public static final int search_instructions=2131755893;
  public static final int search_label_catalog=2131755895;
  public static final int search_menu_title=2131755898;
  public static final int secret_answer=2131755900;
  public static final int secret_answer_is_missing=2131755901;
  public static final int secret_question=2131755902;
  public static final int secret_question_is_missing=2131755903;
  public static final int select=2131755904;
  public static final int select_all=2131755905;
  public static final int select_to_open=2131755912;
  public static final int send=2131755913;
  public static final int sending=2131755914;
  public static final int sent=2131755915;
  public static final int server_unreachable=2131755917;
  public static final int share=2131755923;
  public static final int share_this_app=2131755924;
  public static final int share_via=2131755926;
  public static final int shortcut_name=2131755927;
  public static final int show_description=2131755936;
  public static final int show_name=2131755940;
  public static final int show_price=2131755942;
  public static final int signin=2131755951;
  public static final int signin_process_message=2131755952;
  public static final int signin_process_title=2131755953;
  public static final int signout=2131755954;
  public static final int signout_process_message=2131755955;
  public static final int signout_process_title=2131755956;
  public static final int signup=2131755957;
  public static final int slide_default_params=2131755958;
  public static final int slide_delay=2131755959;
  public static final int slide_params=2131755960;
  public static final int small_icons=2131755961;
  public static final int small_image=2131755962;
  public static final int soft_developed_by=2131755963;
  public static final int sort=2131755964;
  /**
   * The 24 sorted_by_ constants fill 2131755966 to 2131755989 as twelve _asc/_desc pairs. In every
   * pair the _asc value is even and the _desc value is the odd number directly above it, from
   * custom_ordering 2131755966/2131755967 to timestamp 2131755988/2131755989. Within this block,
   * adding 1 to an _asc value gives its _desc partner, and nothing outside the block is shown to
   * follow that rule.
   */
  public static final int sorted_by_custom_ordering_asc_title=2131755966;
  public static final int sorted_by_custom_ordering_desc_title=2131755967;
  public static final int sorted_by_delivery_date_asc_title=2131755968;
  public static final int sorted_by_delivery_date_desc_title=2131755969;
  public static final int sorted_by_extended_status_asc_title=2131755970;
  public static final int sorted_by_extended_status_desc_title=2131755971;
  public static final int sorted_by_name_asc_title=2131755972;
  public static final int sorted_by_name_desc_title=2131755973;
  public static final int sorted_by_note_asc_title=2131755974;
  public static final int sorted_by_note_desc_title=2131755975;
  public static final int sorted_by_order_location_asc_title=2131755976;
  public static final int sorted_by_order_location_desc_title=2131755977;
  public static final int sorted_by_owner_asc_title=2131755978;
  public static final int sorted_by_owner_desc_title=2131755979;
  public static final int sorted_by_price_amount_asc_title=2131755980;
  public static final int sorted_by_price_amount_desc_title=2131755981;
  public static final int sorted_by_quantity_asc_title=2131755982;
  public static final int sorted_by_quantity_desc_title=2131755983;
  public static final int sorted_by_status_asc_title=2131755984;
  public static final int sorted_by_status_desc_title=2131755985;
  public static final int sorted_by_tags_asc_title=2131755986;
  public static final int sorted_by_tags_desc_title=2131755987;
  public static final int sorted_by_timestamp_asc_title=2131755988;
  public static final int sorted_by_timestamp_desc_title=2131755989;
  /**
   * sorting is 2131755990, immediately after the last sorted_by_ value. The four sorting_ variants
   * follow consecutively: custom 2131755991, default 2131755992, name_asc 2131755993 and name_desc
   * 2131755994. Here too name_desc is one above name_asc.
   */
  public static final int sorting=2131755990;
  public static final int sorting_custom=2131755991;
  public static final int sorting_default=2131755992;
  public static final int sorting_name_asc=2131755993;
  public static final int sorting_name_desc=2131755994;
  public static final int special_license_required=2131755995;
  public static final int sponsored=2131755996;
  public static final int spread_the_love=2131755997;
  public static final int state=2131755998;
  /**
   * This is the first value in the table at or above 2131756000. The one before it, state, is
   * 2131755998, so 2131755999 is unnamed.
   */
  public static final int status_bar_notification_info_overflow=2131756000;
  public static final int stock_transfer_to_account_question=2131756001;
  public static final int stock_transfer_to_device_question=2131756002;
  public static final int subject=2131756003;
  public static final int subject_hint=2131756004;
  public static final int submit_order=2131756005;
  public static final int submitting_order=2131756006;
  /**
   * The nine successful_ constants are consecutive, from comment_sent at 2131756007 to
   * user_activation_process at 2131756015. The six ending in _process are not contiguous among
   * themselves, because message_sent at 2131756009 sits between create_user_process and
   * modify_account_process.
   */
  public static final int successful_comment_sent=2131756007;
  public static final int successful_create_user_process=2131756008;
  public static final int successful_message_sent=2131756009;
  public static final int successful_modify_account_process=2131756010;
  public static final int successful_reset_password_process=2131756011;
  public static final int successful_signin_process=2131756012;
  public static final int successful_signout_process=2131756013;
  public static final int successful_synchronization_process=2131756014;
  public static final int successful_user_activation_process=2131756015;
  public static final int sync_error=2131756017;
  public static final int sync_status=2131756018;
  public static final int synchronization=2131756019;
  public static final int synchronization_process_error=2131756020;
  public static final int synchronization_without_changes=2131756022;
  public static final int synchronize=2131756023;
  public static final int synchronizing=2131756024;
  public static final int tags=2131756025;
  public static final int taking_orders_by_guests=2131756027;
  public static final int tap_to_copy_to_clipboard=2131756029;
  public static final int tappx_key=2131756032;
  public static final int tax=2131756033;
  public static final int tax_included=2131756034;
  public static final int taxes=2131756035;
  public static final int test=2131756036;
  public static final int thank_for_purchase_you_made=2131756037;
  public static final int time=2131756044;
  public static final int time_not_synced_yet=2131756045;
  public static final int time_server_url=2131756047;
  public static final int tip_to_user_for_exiting_slide_player=2131756049;
  public static final int tips=2131756050;
  public static final int top=2131756051;
  public static final int total_amount=2131756052;
  public static final int total_amount_tax_included=2131756053;
  public static final int transfer_stock=2131756055;
  public static final int transition_delay=2131756056;
  public static final int transition_effect=2131756057;
  /**
   * The twenty transition_effect_ variants cover 2131756058 to 2131756077 without a gap, from
   * accordion to zoom_out_slide in alphabetical order. The bare transition_effect name is just
   * below them at 2131756057, and transition_effects is just above at 2131756078. A value v is one
   * of the twenty variants exactly when 2131756058 <= v <= 2131756077, which is 2131756077 -
   * 2131756058 + 1 = 20 values.
   */
  public static final int transition_effect_accordion=2131756058;
  public static final int transition_effect_background_to_foreground=2131756059;
  public static final int transition_effect_cube_in=2131756060;
  public static final int transition_effect_cube_out=2131756061;
  public static final int transition_effect_default=2131756062;
  public static final int transition_effect_depth=2131756063;
  public static final int transition_effect_fade=2131756064;
  public static final int transition_effect_flip_horizontal=2131756065;
  public static final int transition_effect_flip_horizontal_zoom_out=2131756066;
  public static final int transition_effect_flip_vertical=2131756067;
  public static final int transition_effect_foreground_to_background=2131756068;
  public static final int transition_effect_random=2131756069;
  public static final int transition_effect_rotate_down=2131756070;
  public static final int transition_effect_rotate_up=2131756071;
  public static final int transition_effect_scale_in_out=2131756072;
  public static final int transition_effect_stack=2131756073;
  public static final int transition_effect_tablet=2131756074;
  public static final int transition_effect_zoom_in=2131756075;
  public static final int transition_effect_zoom_out=2131756076;
  public static final int transition_effect_zoom_out_slide=2131756077;
  public static final int transition_effects=2131756078;
  public static final int try_the_app=2131756079;
  public static final int unavailable=2131756080;
  public static final int unclassified_items=2131756081;
  public static final int undefined=2131756082;
  public static final int undefined_order_location=2131756083;
  public static final int undefined_order_location_description=2131756084;
  public static final int unit=2131756086;
  public static final int unit_price=2131756087;
  public static final int units=2131756089;
  public static final int unknown_account_status=2131756090;
  public static final int up_to_devices=2131756092;
  public static final int use_custom_values=2131756102;
  public static final int use_default_values=2131756103;
  public static final int user=2131756104;
  public static final int user_activation_error=2131756105;
  public static final int user_activation_process_message=2131756106;
  public static final int user_activation_process_title=2131756107;
  public static final int user_login=2131756108;
  public static final int user_name=2131756109;
  public static final int user_profile=2131756110;
  /**
   * The ten user_role_ constants are consecutive from anonymous at 2131756113 to verifier at
   * 2131756122. Between them, in order, are cashier, catalog_editor, dispatcher, guest, manager,
   * preparer, sale_agent and super_user. Any int from this group can be turned into a zero-based
   * position with v - 2131756113, giving 0 for anonymous and 9 for verifier, and that position is
   * alphabetical order.
   */
  public static final int user_role_anonymous=2131756113;
  public static final int user_role_cashier=2131756114;
  public static final int user_role_catalog_editor=2131756115;
  public static final int user_role_dispatcher=2131756116;
  public static final int user_role_guest=2131756117;
  public static final int user_role_manager=2131756118;
  public static final int user_role_preparer=2131756119;
  public static final int user_role_sale_agent=2131756120;
  public static final int user_role_super_user=2131756121;
  public static final int user_role_verifier=2131756122;
  /**
   * valid_licenses_have_been_found at 2131756123 comes directly after the last user_role_ value.
   * So a range test meant for the role group must use 2131756122 as its upper bound, or it will
   * take in this constant as well.
   */
  public static final int valid_licenses_have_been_found=2131756123;
  public static final int valid_until=2131756124;
  public static final int validation_error=2131756125;
  public static final int validation_error_message=2131756126;
  public static final int value=2131756127;
  public static final int version=2131756130;
  public static final int video_title=2131756131;
  public static final int video_url_youtube=2131756132;
  public static final int view=2131756133;
  public static final int warning=2131756139;
  public static final int website=2131756140;
  public static final int welcome=2131756141;
  public static final int welcome_to=2131756142;
  public static final int what_to_show_after_clicking_on_a_slide=2131756143;
  public static final int where_are_we=2131756144;
  public static final int wireless_settings=2131756145;
  public static final int working=2131756149;
  public static final int yes=2131756150;
  /**
   * This is the highest value in the table, 2131756151. It is 2147483647 - 2131756151 = 15,727,496
   * below Integer.MAX_VALUE, so int arithmetic on these values overflows only if it adds more than
   * that amount. The whole table spans 2131756151 - 2131755008 + 1 = 1,144 numbers for 691 names.
   */
  public static final int zoom=2131756151;
}
