package unnamed;

/**
 * Marks the fragments that work with their activity's screen.
 */
public interface ActivityAware {
}
