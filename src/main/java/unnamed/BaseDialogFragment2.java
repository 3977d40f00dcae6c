/*
 * Dialog fragment base that keeps immersive mode while a dialog is showing. The window is created
 * not focusable, so showing it does not bring back the system bars. Once shown, the dialog copies
 * the activity's system UI visibility and becomes focusable again. Both show overloads end in
 * applyWindowFlags.
 */
package unnamed;

import android.app.Dialog;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment2 extends DialogFragment {

    public final void applyWindowFlags(FragmentManager manager) {
        if (AsyncTaskHelper.isImmersiveMode()) {
            // Runs the pending show transaction so that getDialog() returns the created dialog
            // before its window is touched.
            manager.executePendingTransactions();
            if (getActivity() != null) {
                getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
            }
            // The dialog window was created not focusable; make it focusable again once shown.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        if (AsyncTaskHelper.isImmersiveMode()) {
            // Set before the window is shown; applyWindowFlags clears it afterwards.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        applyWindowFlags(manager);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int result = super.show(transaction, tag);
        applyWindowFlags(getParentFragmentManager());
        return result;
    }


}
