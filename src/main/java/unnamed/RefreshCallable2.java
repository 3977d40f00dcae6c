package unnamed;

import java.util.concurrent.Callable;

public class RefreshCallable2 implements Callable {
	public final RefreshHolder parent;

	public RefreshCallable2(RefreshHolder parent) {
		this.parent = parent;
	}

	/**
	 * Computes a result, or throws an exception if unable to do so.
	 *
	 * @return computed result
	 * @throws Exception if unable to compute a result
	 */
	@Override
	public Object call() throws Exception {
		// Forces a refresh on the owner's activity. The returned value is always null.
		parent.owner.activity.refresh(true);
		return null;
	}
}
