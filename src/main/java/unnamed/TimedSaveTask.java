/*
 * Callable that saves the owner's order with the text, table and estimated arrival captured at
 * construction, and always returns null. Because the values are fixed when the task is built, a
 * later run saves them as they were then.
 */
package unnamed;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;

public class TimedSaveTask implements Callable {

    public final GuestOrderEditFragment owner;
    public final String text;
    public final String table;
    public final DateTime estimatedArrival;

    public TimedSaveTask(GuestOrderEditFragment owner, String text, String table, DateTime estimatedArrival) {

        this.owner = owner;
        this.text = text;
        this.table = table;
        this.estimatedArrival = estimatedArrival;
    }

    @Override
    public Object call() throws Exception {
        owner.orderWrapper.saveOrder(text, table, estimatedArrival);

        return null;
    }
}
