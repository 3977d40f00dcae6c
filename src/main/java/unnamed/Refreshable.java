package unnamed;

/**
 * A view of data that can be shown again after the data changed.
 */
public interface Refreshable {
    void refresh();
}
