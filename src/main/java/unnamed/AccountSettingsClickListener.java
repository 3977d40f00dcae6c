/*
 * Dialog click listener that holds the account settings activity it was created for; its click
 * handler takes no action on any button.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixlara.ecat.commonui.activity.AccountSettingsActivity;

public class AccountSettingsClickListener implements DialogInterface.OnClickListener {
		public final AccountSettingsActivity activity;

		public AccountSettingsClickListener(final AccountSettingsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(final DialogInterface dialogInterface, final int which) {
		}
	}
