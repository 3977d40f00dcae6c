package unnamed;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows and dismisses the progress dialog fragments. Each class is shown under its own name as
 * tag, so that one dialog per class is on screen.
 */
public final class FragmentLauncher {

    public static boolean isFragmentShown(FragmentActivity activity, Class<? extends DialogFragment> cls) {
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getName()) != null;
    }

    /**
     * The message and the style flag go to the fragment as the arguments ProgressDialogFragment
     * reads: with the flag set the dialog is indeterminate.
     */
    public static void showFragment(FragmentActivity activity, Class<? extends DialogFragment> cls, int messageResId,
                                    boolean indeterminate, boolean cancelable) {
        DialogFragment fragment;
        try {
            fragment = cls.newInstance();
        } catch (Exception ex) {
            throw new IllegalArgumentException(cls.getName(), ex);
        }
        Bundle args = new Bundle();
        args.putString("PROGRESS_DIALOG_FRAGMENT_MESSAGE", activity.getString(messageResId));
        args.putBoolean("PROGRESS_DIALOG_FRAGMENT_STYLE", indeterminate);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        BaseDialogFragment.show(activity, fragment, cls.getName());
    }

    public static void dismissFragment(FragmentActivity activity, Class<? extends DialogFragment> cls) {
        BaseDialogFragment.dismiss(activity, cls.getName());
    }
}
