package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for YouTubeInitializationResult of the YouTube Android Player API (a jar from Google that
 * no registry here serves; the player service is not rebuilt): why a player could not be initialised.
 * The stand-in only ever reports that the player service is missing, which the user cannot mend here.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    /** A dialog that tells this result; the request code would serve a dialog that starts a fix. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
