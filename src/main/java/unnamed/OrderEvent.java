package unnamed;

/**
 * Its class name is the key of the event code (an Integer) in the app's broadcasts (see
 * {@link OrderActions}).
 */
public final class OrderEvent {

    private OrderEvent() {
    }
}
