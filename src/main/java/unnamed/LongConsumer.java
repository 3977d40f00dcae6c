/*
 * RxJava consumer that casts each value to Long and keeps nothing, not even the SyncManager;
 * non-Long values throw ClassCastException.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Ignores the received value.
 */
public class LongConsumer implements Consumer {

    public LongConsumer(SyncManager syncManager) {

    }

    @Override
    public void accept(Object o) throws Exception {
        Long value = (Long) o;
    }
}
