package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Inactivity countdown of the slide player's autoplay, on the main thread. schedule starts the
 * countdown; each user interaction (reset) starts it again from zero; when it runs out the task
 * runs and the countdown starts over, until cancel or stop.
 */
public class SlideshowTimer {
    public static SlideshowTimer instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable task;
    public int delayMillis;
    public boolean pending;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Runnable current = task;
            if (current != null) {
                // Posted again before the task runs, so a task that cancels or stops the timer
                // ends the repetition.
                handler.postDelayed(tick, delayMillis);
                current.run();
            }
        }
    };

    public static synchronized SlideshowTimer getInstance() {
        if (instance == null) {
            instance = new SlideshowTimer();
        }
        return instance;
    }

    public synchronized void schedule(int delayMillis, Runnable task) {
        cancel();
        this.task = task;
        this.delayMillis = delayMillis;
        pending = true;
        handler.postDelayed(tick, delayMillis);
    }

    /**
     * Restarts a running countdown; does nothing when none is running.
     */
    public synchronized void reset() {
        if (pending && task != null) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, delayMillis);
        }
    }

    /**
     * Stops the countdown; schedule starts it again.
     */
    public synchronized void cancel() {
        handler.removeCallbacks(tick);
        pending = false;
    }

    public synchronized void stop() {
        cancel();
        task = null;
    }
}
