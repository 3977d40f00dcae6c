/*
 * Wraps an Intent in a final field so it can be passed around as one object.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public final class IntentHolder {

	public final Intent intent;

	public IntentHolder(Intent intent, final Bundle intentOptions) {
		this.intent = intent;
	}
}
