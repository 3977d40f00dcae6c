package unnamed;

import java.util.concurrent.Callable;

/**
 * "No" of the merge question at sign-in: the local data is not kept; it is cleared without a sync
 * and the user signs in.
 */
public class LoginOverrideCallable implements Callable<Object> {
    public final String username;
    public final String password;

    public LoginOverrideCallable(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public Object call() throws Exception {
        SessionManager.getInstance().queueLoginChecked(false, username, password);
        return null;
    }
}
