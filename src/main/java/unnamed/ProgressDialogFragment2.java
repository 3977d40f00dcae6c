/*
 * Builds a progress dialog from the fragment's arguments: the message goes into the text view, and
 * a style flag picks the layout without a logo or the one with it. Without arguments, the message
 * is null and the simple layout is used.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

public class ProgressDialogFragment2 extends BaseDialogFragment2 {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		String title = args == null ? null : args.getString("PROGRESS_DIALOG_FRAGMENT_TITLE");
		String message = args == null ? null : args.getString("PROGRESS_DIALOG_FRAGMENT_MESSAGE");
		// True either when there are no arguments or when the style flag is set.
		boolean withoutLogo = args == null || args.getBoolean("PROGRESS_DIALOG_FRAGMENT_STYLE");

		Context context = AsyncTaskHelper.wrapDialogContext(getActivity());
		Dialog dialog = new Dialog(context, CompatStyleIds.MenuDroid_ThemeDialogCustom);

		if (withoutLogo) {
			dialog.setContentView(AppCompatLayouts.progress_simple_dialog);
		} else {
			dialog.setContentView(AppCompatLayouts.progress_dialog);
		}
		TextView txt = (TextView) dialog.findViewById(ViewIds.text);
		txt.setText(message);

		dialog.setCancelable(isCancelable());
		// Returning true for the back key consumes it, so the dialog never handles back. The
		// listener is installed only when the fragment was non-cancelable when the dialog was
		// built.
		final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		};
		if (!isCancelable()) {
			dialog.setOnKeyListener(keyListener);
		}
		return dialog;
	}
}
