package unnamed;

/**
 * Handler given to NullResultCallable, which keeps nothing of it.
 */
public interface ErrorHandler {
}
