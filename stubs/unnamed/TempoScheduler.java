package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * Stand-in for the instance of the network-time library (Tempo), whose pieces the project holds in
 * io.tempo.schedulers.internal and here; no registry serves the library. Its time servers are an outside
 * host, so its one time source is the device clock: a sync asks that clock for the time, and now() is
 * the time of the last sync plus what SystemClock.elapsedRealtime() has counted since.
 */
public final class TempoScheduler {

    private static final String TIME_SOURCE_ID = "device-clock";
    /** Unique name of the periodic sync work, and its interval in minutes. */
    private static final String SYNC_WORK_NAME = "tempo-sync";
    private static final long SYNC_INTERVAL_MINUTES = 60L;

    /** What the instance publishes; the stand-in writes it to the log. */
    public static final class Events {

        public void publish(SchedulerEvent event) {
            Log.d("Tempo", event.toString());
        }
    }

    public final Events events = new Events();
    public final WorkScheduler scheduler;
    private final RequestFactory timeSource = new RequestFactory(TIME_SOURCE_ID);
    private final List<TimeSourceConfig> items = Collections.singletonList(new TimeSourceConfig(TIME_SOURCE_ID, 0));
    private volatile TimedRequest lastSync;

    public TempoScheduler(WorkScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Starts the instance that the library's workers find in SchedulerRegistry: sets up its periodic
     * sync and syncs once.
     */
    public static void initialize() {
        TempoScheduler tempo = new TempoScheduler(new PeriodicWorkEnqueuer(SYNC_WORK_NAME, SYNC_INTERVAL_MINUTES));
        SchedulerRegistry.scheduler = tempo;
        new StepConsumer(0, tempo).accept(null);
        new StepConsumer(2, tempo).accept(null);
        new StepConsumer(1, tempo).accept(null);
    }

    /** @return the time in milliseconds: the device clock's until the first sync. */
    public static long now() {
        TempoScheduler tempo = SchedulerRegistry.scheduler;
        TimedRequest sync = tempo != null ? tempo.lastSync : null;
        if (sync == null) {
            return System.currentTimeMillis();
        }
        return sync.requestTimeMillis + SystemClock.elapsedRealtime() - sync.elapsedRealtimeMillis;
    }

    /** One sync, run on subscription: the time source's answer becomes the last sync. */
    public Flowable<TimedRequest> syncFlow() {
        return Flowable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return System.currentTimeMillis();
            }
        }).map(new TimedRequestMapper<Long, RequestBuilder>(this, timeSource)).map(new Function<Object, TimedRequest>() {
            @Override
            public TimedRequest apply(Object builder) {
                lastSync = ((RequestBuilder) builder).request;
                return lastSync;
            }
        });
    }

    public void triggerSync() {
        syncFlow().subscribe();
    }

    /** @return the time sources. */
    public List<TimeSourceConfig> getItems() {
        return items;
    }
}
