/*
 * Background step that runs MainActivity.refresh on the calling thread, then posts a follow-up to
 * the handler's thread. The follow-up calls MainActivity.onRefreshed and checks the shared tracker
 * from BaseAppCompatActivity: if it holds a future that is not cancelled, it cancels that future
 * and calls the listener's onStart with null. call always returns null.
 */
package unnamed;

import android.os.Handler;

import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;

import java.util.concurrent.Callable;

public class ActivityRefreshTask implements Callable<Object> {

    public final Handler handler;

    public final MainActivity activity;

    public ActivityRefreshTask(MainActivity activity,
                               Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public Object call() throws Exception {
        MainActivity.refresh(activity);

        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.onRefreshed(activity);

                TaskRunner taskRunner = BaseAppCompatActivity.getActivityTracker();
                if (taskRunner.future != null &&
                        !taskRunner.isCancelled()) {
                    // cancel(false) lets a running task finish instead of interrupting it.
                    taskRunner.future.cancel(false);
                    TaskRunner.TaskListener taskListener =
                            taskRunner.listener;
                    if (taskListener != null)
                        taskListener.onStart(null);
                }
            }
        });
        return null;
    }
}
