package unnamed;

/**
 * Type of AbstractObservableSource; its implementations bring their own members.
 */
public interface DataBinder {
}
