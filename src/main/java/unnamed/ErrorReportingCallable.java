/*
 * When called, logs in with the held credentials, shows any message returned by authentication as
 * an error, and returns null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.Callable;

public final class ErrorReportingCallable implements Callable {
    public final String username;
    public final String password;
    public final Callable onFailure;

    public ErrorReportingCallable(String username, String password, Callable onFailure) {
        this.username = username;
        this.password = password;
        this.onFailure = onFailure;
    }

    @Override
    public Object call() throws Exception {
        try {
            ServerApi.SessionData result = SessionManager.authenticate(this.username, this.password);
            // A non-empty message is shown but not thrown, so the call still succeeds. An
            // exception here, like one from authenticate, runs onFailure and is rethrown.
            if (!TextUtils.isEmpty(result.message)) {
                NotificationHelper.showError(new Throwable(result.message), null);
            }
            return null;
        } catch (Exception e) {
            // run the failure callback before passing the error on
            Callable onFailure = this.onFailure;
            if (onFailure != null) {
                onFailure.call();
            }
            // If onFailure itself throws, that exception escapes in place of e.
            throw e;
        }
    }
}
