package unnamed;

/**
 * Style resource IDs. They must stay in step with the packaged resources, and the gaps between
 * values are theirs.
 */
public final class CompatStyleIds {
    public static final int TextAppearance_Compat_Notification = 2131820895;
    public static final int TextAppearance_Compat_Notification_Info = 2131820896;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820898;
    public static final int TextAppearance_Compat_Notification_Time = 2131820901;
    public static final int TextAppearance_Compat_Notification_Title = 2131820903;
    public static final int Widget_Compat_NotificationActionContainer = 2131821115;
    public static final int Widget_Compat_NotificationActionText = 2131821116;
    public static final int Widget_Support_CoordinatorLayout = 2131821164;
}
