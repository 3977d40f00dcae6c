/*
 * Holds int style identifiers as constants. The MenuDroid theme entries are read from R.style in
 * the app package imported below. The notification and widget entries are literal ints, so they do
 * not follow R.
 */
package unnamed;

import com.ixlara.slideplayer.R;

public final class CompatStyleIds {
    public static final int MenuDroid_ThemeDialogCustom = R.style.MenuDroid_ThemeDialogCustom;
    /**
     * A static final int with a literal initializer is a compile-time constant, so code that uses
     * it inlines the number instead of reading this field.
     */
    public static final int TextAppearance_Compat_Notification = 2131820895;
    public static final int TextAppearance_Compat_Notification_Info = 2131820896;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820898;
    public static final int TextAppearance_Compat_Notification_Time = 2131820901;
    public static final int TextAppearance_Compat_Notification_Title = 2131820903;
    public static final int Theme_MenuDroid = R.style.Theme_MenuDroid;
    public static final int Theme_MenuDroid_Dialog = R.style.Theme_MenuDroid_Dialog;
    public static final int Theme_MenuDroid_Green = R.style.Theme_MenuDroid_Green;
    public static final int Theme_MenuDroid_Light = R.style.Theme_MenuDroid_Light;
    public static final int Theme_MenuDroid_Light_Dialog = R.style.Theme_MenuDroid_Light_Dialog;
    public static final int Widget_Compat_NotificationActionContainer = 2131821115;
    public static final int Widget_Compat_NotificationActionText = 2131821116;
    public static final int Widget_Support_CoordinatorLayout = 2131821164;
}
