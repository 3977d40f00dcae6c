/*
 * Shows a message dialog through FragmentMessageDialog's shared show, passing the error icon
 * attribute instead of the info icon.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * A FragmentMessageDialog with the error icon.
 */
public class FragmentErrorDialog extends FragmentMessageDialog {

    public static void show(FragmentActivity activity, String tag, String title, String message) {
        show(activity, new FragmentErrorDialog(), tag, title, message, AttrIds.mdIcActionError);
    }
}
