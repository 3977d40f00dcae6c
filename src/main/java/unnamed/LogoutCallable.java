package unnamed;

import com.ixlara.ecat.commonui.activity.AccountSignActivity;

import java.util.concurrent.Callable;

/**
 * "No" of the question whether to sync before the current user is disconnected: the current
 * session is dropped without uploading its pending changes and the new user signs in.
 */
public class LogoutCallable implements Callable<Object> {
    public final AccountSignActivity activity;
    public final String username;
    public final String password;

    public LogoutCallable(AccountSignActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public Object call() throws Exception {
        SessionManager.getInstance().queueLoginChecked(false, username, password);
        return null;
    }
}
