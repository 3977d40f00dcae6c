package unnamed;

/**
 * Every field is a compile-time int constant, so javac copies its value into each class that reads
 * it. Changing a number here has no effect on already-compiled callers until they are rebuilt as
 * well. The class has no declared constructor and holds nothing but these constants.
 */
public final class ViewIds {

    /**
     * The constants are grouped, not sorted across the file. This block ascends from 2131296513 to
     * 2131297291 with gaps between values, so a name's neighbour in the list is not its value plus
     * one. Nothing reads the fields in declaration order, so a new entry can go in any position.
     */
    public static final int color_grid = 2131296513;
    public static final int color_picker_view = 2131296514;
    public static final int color_view = 2131296515;
    public static final int content = 2131296517;
    public static final int contentPanel = 2131296518;
    public static final int custom = 2131296529;
    public static final int customPanel = 2131296530;
    public static final int decor_content_parent = 2131296533;
    public static final int default_activity_button = 2131296534;
    public static final int edit_query = 2131296544;
    public static final int end = 2131296547;
    public static final int expand_activities_button = 2131296553;
    public static final int expanded_menu = 2131296554;
    public static final int forever = 2131296577;
    public static final int group_divider = 2131296584;
    public static final int hdpi = 2131296585;
    public static final int hex_val = 2131296587;
    public static final int home = 2131296588;
    public static final int icon = 2131296591;
    public static final int icon_group = 2131296592;
    public static final int image = 2131296596;
    public static final int info = 2131296634;
    public static final int italic = 2131296637;
    public static final int ldpi = 2131296750;
    public static final int left = 2131296751;
    public static final int line1 = 2131296753;
    public static final int line3 = 2131296754;
    public static final int listMode = 2131296757;
    public static final int list_item = 2131296759;
    public static final int mdpi = 2131296946;
    public static final int message = 2131296951;
    public static final int multiply = 2131296957;
    public static final int new_color_panel = 2131296960;
    public static final int none = 2131296962;
    public static final int normal = 2131296963;
    public static final int notification_background = 2131296964;
    public static final int notification_main_column = 2131296965;
    public static final int notification_main_column_container = 2131296966;
    public static final int old_color_panel = 2131296970;
    public static final int parentPanel = 2131297030;
    public static final int prev_background_padding = 2131297048;
    public static final int progress_circular = 2131297051;
    public static final int progress_horizontal = 2131297052;
    public static final int radio = 2131297055;
    public static final int right = 2131297061;
    public static final int right_icon = 2131297062;
    public static final int right_side = 2131297063;
    public static final int screen = 2131297067;
    public static final int scrollIndicatorDown = 2131297069;
    public static final int scrollIndicatorUp = 2131297070;
    public static final int scrollView = 2131297071;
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
    public static final int select_dialog_listview = 2131297086;
    public static final int shortcut = 2131297090;
    public static final int spacer = 2131297105;
    public static final int split_action_bar = 2131297106;
    public static final int src_atop = 2131297107;
    public static final int src_in = 2131297108;
    public static final int src_over = 2131297109;
    public static final int start = 2131297111;
    public static final int submenuarrow = 2131297114;
    public static final int submit_area = 2131297115;
    public static final int tabMode = 2131297119;
    public static final int tag_transition_group = 2131297121;
    public static final int tag_unhandled_key_event_manager = 2131297122;
    public static final int tag_unhandled_key_listeners = 2131297123;
    public static final int text = 2131297124;
    public static final int text2 = 2131297126;
    public static final int textSpacerNoButtons = 2131297127;
    public static final int textSpacerNoTitle = 2131297128;
    public static final int text_hex_wrapper = 2131297131;
    public static final int time = 2131297136;
    public static final int title = 2131297137;
    public static final int titleDividerNoCustom = 2131297138;
    public static final int title_template = 2131297139;
    public static final int top = 2131297142;
    public static final int topPanel = 2131297143;
    public static final int triangle = 2131297152;
    public static final int underline = 2131297272;
    public static final int uniform = 2131297273;
    public static final int up = 2131297275;
    public static final int wrap_content = 2131297290;
    public static final int xhdpi = 2131297291;

    /**
     * This second block also ascends, from 2131296266 to 2131296508. All of its values sit below
     * the first block's lowest value, 2131296513, so the two ranges do not overlap.
     */
    public static final int action_bar = 2131296266;
    public static final int action_bar_activity_content = 2131296267;
    public static final int action_bar_container = 2131296274;
    public static final int action_bar_root = 2131296305;
    public static final int action_bar_spinner = 2131296313;
    public static final int action_bar_subtitle = 2131296314;
    public static final int action_bar_title = 2131296319;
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
    public static final int alertTitle = 2131296341;
    public static final int async = 2131296346;
    public static final int blocking = 2131296351;
    public static final int bottom = 2131296352;
    public static final int buttonPanel = 2131296426;
    public static final int checkbox = 2131296435;
    public static final int chronometer = 2131296508;

}
