/*
 * Reactive mapping function that turns an incoming request time into a RequestBuilder carrying a
 * TimedRequest stamped with the server id and the device clocks.
 */
package unnamed;

import android.os.SystemClock;

import io.reactivex.functions.Function;

public final class TimedRequestMapper<T, R> implements Function<T, R> {
    public final TempoScheduler timeSource;
    public final RequestFactory requestFactory;

    public TimedRequestMapper(TempoScheduler timeSource, RequestFactory requestFactory) {
        this.timeSource = timeSource;
        this.requestFactory = requestFactory;
    }

    @Override
    public Object apply(Object reqTime) {
        String serverId = requestFactory.getMetadata().serverId;
        // Wall clock minus time since boot gives the wall-clock instant of boot: 1,000,000 ms now
        // and 400,000 ms since boot gives 600,000.
        long diff = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long monoTime = SystemClock.elapsedRealtime();

        // The input must be a Long, otherwise this cast throws ClassCastException.
        TimedRequest pingTimedRequest = new TimedRequest(serverId, diff, monoTime, (long) reqTime);
        return new RequestBuilder(requestFactory, pingTimedRequest);
    }
}
