package unnamed;

/**
 * A screen or fragment that shows orders or order items and can reload them.
 */
public interface OrderActions2 {

    /**
     * reload true reads the data again from storage; false only updates titles and totals.
     */
    void refreshOrders(boolean reload);

    /**
     * Drops dialogs and cached state the screen holds; nothing by default.
     */
    default void resetState() {
    }
}
