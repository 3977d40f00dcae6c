/*
 * Callable that reloads owner.outer.source with true and returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public class RefreshCallable implements Callable {

	public final DataHost.Task owner;

	public RefreshCallable (DataHost.Task owner) {
		this.owner = owner;
	}

	@Override
	public Object call() throws Exception {
		owner.outer.source.reload(true);
		return null;
	}
}
