/*
 * Holds integer ids as static named constants, whose values rise in the same order as the names.
 * Most get their value where declared, and the rest are assigned once in the static block.
 */
package unnamed;

public final class ResourceIds {
    /**
     * The first 39 values run consecutively from 0x7f100000 to 0x7f100026, each one higher than
     * the value of the name before it.
     */
    public static final int abc_action_bar_home_description = 0x7f100000;
    /**
     * Has no initializer, so Java requires the static block to assign it exactly once. Fields like
     * this are not compile-time constants, so they cannot serve as switch case labels, and their
     * reads are not inlined into other classes.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 0x7f100002;
    public static final int abc_action_mode_done = 0x7f100003;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 0x7f100006;
    public static final int abc_capital_on = 0x7f100007;
    public static final int abc_font_family_body_1_material = 0x7f100008;
    public static final int abc_font_family_body_2_material = 0x7f100009;
    public static final int abc_font_family_button_material = 0x7f10000a;
    public static final int abc_font_family_caption_material = 0x7f10000b;
    public static final int abc_font_family_display_1_material = 0x7f10000c;
    public static final int abc_font_family_display_2_material = 0x7f10000d;
    public static final int abc_font_family_display_3_material = 0x7f10000e;
    public static final int abc_font_family_display_4_material = 0x7f10000f;
    public static final int abc_font_family_headline_material = 0x7f100010;
    public static final int abc_font_family_menu_material = 0x7f100011;
    public static final int abc_font_family_subhead_material = 0x7f100012;
    public static final int abc_font_family_title_material = 0x7f100013;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 0x7f10001e;
    public static final int abc_searchview_description_clear = 0x7f10001f;
    public static final int abc_searchview_description_query = 0x7f100020;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 0x7f100022;
    public static final int abc_searchview_description_voice = 0x7f100023;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = 0x7f100026;
    /**
     * These last two values break the consecutive run and leave a gap above 0x7f100026.
     */
    public static final int search_menu_title = 0x7f10037a;
    public static final int status_bar_notification_info_overflow = 0x7f1003e0;

    static {
        // Fills exactly the sixteen gaps left by the declarations without initializers, e.g.
        // 0x7f100001 between 0x7f100000 and 0x7f100002. Order here does not matter, because no
        // assignment reads another constant.
        abc_action_bar_up_description = 0x7f100001;
        abc_activity_chooser_view_see_all = 0x7f100004;
        abc_activitychooserview_choose_application = 0x7f100005;
        abc_menu_alt_shortcut_label = 0x7f100014;
        abc_menu_ctrl_shortcut_label = 0x7f100015;
        abc_menu_delete_shortcut_label = 0x7f100016;
        abc_menu_enter_shortcut_label = 0x7f100017;
        abc_menu_function_shortcut_label = 0x7f100018;
        abc_menu_meta_shortcut_label = 0x7f100019;
        abc_menu_shift_shortcut_label = 0x7f10001a;
        abc_menu_space_shortcut_label = 0x7f10001b;
        abc_menu_sym_shortcut_label = 0x7f10001c;
        abc_prepend_shortcut_label = 0x7f10001d;
        abc_searchview_description_search = 0x7f100021;
        abc_shareactionprovider_share_with = 0x7f100024;
        abc_shareactionprovider_share_with_application = 0x7f100025;
    }
}
