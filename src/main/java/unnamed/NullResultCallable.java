/*
 * Callable with no side effects; the ErrorHandler given to its constructor is not stored.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Returns null.
 */
public class NullResultCallable implements Callable
{
	public NullResultCallable(final ErrorHandler errorHandler)
	{
	}

	@Override
	public Object call() throws Exception
	{
		return null;
	}
}
