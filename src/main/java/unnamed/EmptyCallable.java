/*
 * Callable that does nothing and always returns null when called.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class EmptyCallable implements Callable<Object> {
	@Override
	public Object call() throws Exception {
		return null;
	}
}
