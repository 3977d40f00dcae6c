package unnamed;

/**
 * Told when a modifier of an order item is checked or unchecked.
 */
public interface ModifierChangedListener {
    void onChange();
}
