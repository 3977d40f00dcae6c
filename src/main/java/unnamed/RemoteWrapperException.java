/*
 * Wraps a checked RemoteException as an unchecked exception, keeping it as the cause.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteWrapperException extends RuntimeException {

    public RemoteWrapperException(final RemoteException exception) {
        super(exception);
    }
}
