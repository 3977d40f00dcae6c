/*
 * Click listener that dismisses the Dialog of the BaseDialogFragment it was given, as used by the
 * title bar's close button.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public class DismissClickListener implements View.OnClickListener {

    public final BaseDialogFragment dialogFragment;

    public DismissClickListener(BaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        ((DialogFragment) dialogFragment).getDialog().dismiss();
    }
}
