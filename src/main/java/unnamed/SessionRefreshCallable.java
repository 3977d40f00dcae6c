/*
 * Queues a login check with the stored username and password, passing false as its first argument,
 * and returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public class SessionRefreshCallable implements Callable {
	public final LoginCredentials state;

	public SessionRefreshCallable(LoginCredentials c) {
		state = c;
	}

	@Override
	public Object call() throws Exception {
		SessionManager.getInstance().queueLoginChecked(false, state.username, state.password);
		return null;
	}
}
