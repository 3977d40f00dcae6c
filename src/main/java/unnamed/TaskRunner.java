/*
 * Runs one Callable at a time on BackgroundTask's shared executor service and relays its lifecycle
 * to a replaceable TaskListener. execute submits a new Job only when there is no earlier future or
 * the last one is done or cancelled. A call made while a task is still running is ignored without
 * notice. One BackgroundTask is created lazily and kept in a static field shared by all runners.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class TaskRunner {

    public interface TaskListener {
        void onStart(BackgroundTask task);
        void onSuccess(BackgroundTask task, Object result);
        void onFailure(BackgroundTask task, Throwable exception);
        void onCancel(BackgroundTask task);
    }

    public static BackgroundTask executor;

    /**
     * TaskCallback reads this field when each report arrives, so setting it to null silences later
     * reports.
     */
    public TaskListener listener;
    public Future<?> future;

    public TaskRunner(TaskListener listener) {
        this.listener = listener;
    }

    public void execute(final Callable<Object> callable) {
        if (future == null || future.isCancelled() || future.isDone()) {
            if (executor == null) {
                executor = new BackgroundTask();
            }
            BackgroundTask task = executor;
            TaskCallback callback = new TaskCallback();
            future = BackgroundTask.executorService.submit(task.new Job(callable, callback));
        }
    }

    public final boolean isDone() {
        // Also true before the first execute, since no future exists yet.
        return future == null || future.isDone();
    }

    public final boolean isCancelled() {
        // False before any execute, since no future exists yet.
        return future != null && future.isCancelled();
    }

    /**
     * Hands each report on to the runner's listener at the time it arrives, so a task started on
     * one screen reports to the screen that is active when it ends.
     */
    public class TaskCallback implements BackgroundTask.Listener {
        @Override
        public void onStart(BackgroundTask task) {
            if (listener != null) {
                listener.onStart(task);
            }
        }

        @Override
        public void onSuccess(BackgroundTask task, Object result) {
            if (listener != null) {
                listener.onSuccess(task, result);
            }
        }

        @Override
        public void onFailure(BackgroundTask task, Throwable exception) {
            if (listener != null) {
                listener.onFailure(task, exception);
            }
        }

        @Override
        public void onCancel(BackgroundTask task) {
            if (listener != null) {
                listener.onCancel(task);
            }
        }
    }

}
