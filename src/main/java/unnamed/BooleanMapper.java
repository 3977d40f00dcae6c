/*
 * RxJava mapping function from a Boolean to an Observable: true gives a single Enabled scheduler
 * event, false gives an empty stream, and null throws.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class BooleanMapper<T, R> implements Function {
    public static final BooleanMapper INSTANCE = new BooleanMapper<>();

    @Override
    public Object apply(Object o) {
        Boolean it = (Boolean) o;
        if (it == null) {
            Preconditions.throwParamNull("it");
            throw null;
        }
        return Preconditions.equal(it, Boolean.valueOf(true)) ? Observable.just(new SchedulerEvent.Enabled()) : Observable.empty();
    }
}
