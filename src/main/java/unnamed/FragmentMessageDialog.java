package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * A message with a title and an Accept button, kept by the fragment manager so that it survives a
 * rotation.
 */
public class FragmentMessageDialog extends BaseDialogFragment2 {

    public static void show(FragmentActivity activity, String tag, String title, String message) {
        show(activity, new FragmentMessageDialog(), tag, title, message, AttrIds.mdIcActionInfo);
    }

    /**
     * Without a tag the dialog is shown under its class name.
     */
    public static void show(FragmentActivity activity, BaseDialogFragment2 dialog, String tag, String title, String message, int iconAttr) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("MESSAGE", message);
        args.putInt("ICON", iconAttr);
        dialog.setArguments(args);
        BaseDialogFragment.show(activity, dialog, (tag != null) ? tag : dialog.getClass().getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return AsyncTaskHelper.createDialogBuilder(getActivity(), args.getString("TITLE"), args.getString("MESSAGE"), args.getInt("ICON"))
                .setPositiveButton(StringResourceIds.accept, null)
                .create();
    }
}
