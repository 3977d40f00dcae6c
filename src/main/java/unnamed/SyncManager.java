/*
 * Runs a periodic background sync. The constructor starts an Rx timer that ticks every second. It
 * is sampled every interval milliseconds, filtered by SyncIntervalCondition, and handled on the
 * application's shared executor. checkAndRefresh syncs only under SyncManager2's lock and only
 * while the state is STARTED. A cache clear may then be posted back to a Handler. The counter,
 * syncing flag and state are read and written through synchronized methods.
 */
package unnamed;

import android.os.Handler;

import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.md.core.MDApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SyncManager {
    public static SyncManager instance;

    public enum SyncState {
        STARTED,
        PAUSED,
        STOPPED
    }

    public boolean syncing;
    public Long counter;
    /**
     * Starts as STOPPED; checkAndRefresh does nothing until start() sets STARTED, and pause()
     * blocks it again.
     */
    public SyncState state = SyncState.STOPPED;
    public int interval = -1;

    public final void checkAndRefresh(final Handler handler) {
        // Shares SyncManager2's lock, so this check and sync cannot interleave with other code
        // holding that lock.
        synchronized (SyncManager2.syncLock) {
            SettingsDTO sett = SettingsStore.getInstance().getSettings();

            // All four must hold: sync enabled in settings, state STARTED, SyncManager2's queue
            // done and an active user.
            if (sett.isSyncEnabled() && state == SyncState.STARTED && SyncManager2.getInstance().getQueue().isDone() && SessionManager.isUserActive()) {
                LicenseManager.getInstance().refreshLicenses();
                SyncManager2.getInstance().syncWithFlags(false, false, false);

                // Posted so the license check and cache clear run on the Handler's thread rather
                // than the sync thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LicenseManager.hasLicenseType(400)) {
                            CacheStore.getInstance().clear();
                            return;
                        } else {
                            return;
                        }
                    }
                });
            }
        }
    }

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            // Lazily creates the singleton with a 7000 ms sampling interval.
            instance = new SyncManager(7000);
        }

        return instance;
    }

    public static SettingsDTO.SyncIntervalMap getSyncIntervalMap() {
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        // The stored syncInterval is cast to int to pick the SyncIntervalMap entry.
        int settingsIntervalIndex = (int)settings.syncInterval;
        SettingsDTO.SyncIntervalMap syncIntervalMap = SettingsDTO.SyncIntervalMap.valueMap.get(settingsIntervalIndex);
        return syncIntervalMap;
    }

    public SyncManager(int intervalMs) {
        this.interval = intervalMs;

        // A no-argument Handler binds to the calling thread's Looper, so the first getInstance
        // call must come from a thread that has one.
        final Handler handler = new Handler();
        setCounter(-1L);

        // lazily create the shared application executor
        MDApplication application = CrashReporter.app;
        // Creates the five-thread pool on first use and stores it on the application, so other
        // users share it.
        if (application.executor == null) {
            application.executor = Executors.newFixedThreadPool(5, MDApplication.threadFactory);
        }
        ExecutorService executor = application.executor;

        // Ticks start after one second. With 7000 ms, sample emits the latest tick about every
        // seven ticks. A non-positive interval is passed to sample as 0.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .sample(interval <= 0 ? 0 : interval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .filter(new SyncIntervalCondition(this))
                .observeOn(Schedulers.from(executor))
                .doOnNext(new ResetCallback(this, handler))
                .subscribe(new LongConsumer(this));
    }

    public final synchronized Long getCounter() {
        return counter;
    }

    public final synchronized void incrementCounter() {
        // Unboxes and reboxes the Long, so a counter set to null makes this throw.
        counter++;
    }

    public final synchronized void setCounter(final Long count) {
        counter = count;
    }

    public synchronized void start() {
        state = SyncState.STARTED;
    }

    public synchronized void pause() {
        state = SyncState.PAUSED;
    }

    public synchronized boolean isSyncing() {
        return syncing;
    }

    public final synchronized void setSyncing(final boolean value) {
        syncing = value;
    }

}
