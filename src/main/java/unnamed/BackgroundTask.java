/*
 * Runs a callable off the main thread and reports back on it. A Job wraps a Callable and a
 * Listener; when run (for example on the shared executorService) it calls the callable on the
 * running thread and posts onStart to the main looper. It then posts exactly one outcome:
 * onCancel, onFailure or onSuccess. Job is an inner class, so each job belongs to a BackgroundTask
 * instance, and every listener call receives that instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs callables one after another on a single background thread. Each job reports its start and
 * its outcome to its listener on the main thread.
 */
public class BackgroundTask {

    /**
     * Shared by every task, and it has a single thread. Jobs submitted here run one at a time in
     * submission order, so a long callable delays all later jobs.
     */
    public static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public interface Listener {
        void onStart(BackgroundTask task);
        void onSuccess(BackgroundTask task, Object result);
        void onFailure(BackgroundTask task, Throwable exception);
        void onCancel(BackgroundTask task);
    }

    public class Job implements Runnable {
        public final Callable<?> callable;
        public final Listener listener;

        public Job(Callable<?> callable, Listener listener) {
            this.callable = callable;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Posting through a main-looper handler puts the listener calls on the main thread,
            // whichever thread runs the job; onStart is queued before the outcome, so it is seen
            // first.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(BackgroundTask.this);
                }
            });
            Object result = null;
            Throwable error = null;
            // Catching Throwable lets errors as well as exceptions reach onFailure, and the worker
            // thread carries on.
            try {
                result = callable.call();
            } catch (Throwable ex) {
                error = ex;
                if (ex instanceof InterruptedException) {
                    // Throwing InterruptedException clears the flag, so it is set again here for
                    // the cancel check below to see.
                    Thread.currentThread().interrupt();
                }
            }
            final Object finalResult = result;
            final Throwable finalError = error;
            // An interrupted job was cancelled; its outcome is not reported.
            final boolean cancelled = Thread.interrupted();
            // Thread.interrupted also clears the flag, so the reused thread does not start its
            // next job interrupted; a cancel is reported even when the callable threw.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        listener.onCancel(BackgroundTask.this);
                    } else if (finalError != null) {
                        listener.onFailure(BackgroundTask.this, finalError);
                    } else {
                        listener.onSuccess(BackgroundTask.this, finalResult);
                    }
                }
            });
        }
    }
}
