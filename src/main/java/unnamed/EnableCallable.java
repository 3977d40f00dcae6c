package unnamed;

import java.util.concurrent.Callable;

/**
 * Enables the holder's outer object; the result is always null.
 */
public class EnableCallable implements Callable {

    public EnableCallable(OrderHolder owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        this.owner.outer.setEnabled(true);
        return null;
    }

    public final OrderHolder owner;
}
