package unnamed;

/**
 * An activity told when a guest order has been confirmed.
 */
public interface OrderConfirmationListener {
    void onOrderConfirmed();
}
