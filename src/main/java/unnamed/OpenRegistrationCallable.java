/*
 * Opens the account registration screen from the sign-in activity when called.
 */
package unnamed;

import com.ixlara.ecat.commonui.activity.AccountSignActivity;

import java.util.concurrent.Callable;

/**
 * The "new user registration" link of the sign-in screen.
 */
public class OpenRegistrationCallable implements Callable<Integer> {
    public final AccountSignActivity activity;

    public OpenRegistrationCallable(AccountSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer call() throws Exception {
        AsyncTaskHelper.openAccountRegistration(activity);
        // Nothing is computed, so the Integer result is always null.
        return null;
    }
}
