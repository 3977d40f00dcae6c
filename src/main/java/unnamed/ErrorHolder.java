/*
 * Atomic holder for a Throwable that adds only a serialization ID.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorHolder extends AtomicReference<Throwable> {

	public static final long serialVersionUID = 3949248817947090603L;
}
