package unnamed;

/**
 * An activity told when the checkout step closes.
 */
public interface CheckoutHost {
    void onCheckoutClosed();
}
