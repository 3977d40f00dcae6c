package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// MyApplication is not in the build yet (see README)
@Config(application = Application.class)
public class TaskRunnerTest {

    /** The reports reach the listener on the main thread: start, then the result or the error. */
    @Test
    public void reportsStartThenResultOrError() throws Exception {
        final List<Object> reports = new ArrayList<>();
        TaskRunner runner = new TaskRunner(new TaskRunner.TaskListener() {
            @Override public void onStart(BackgroundTask task) { reports.add("start"); }
            @Override public void onSuccess(BackgroundTask task, Object result) { reports.add(result); }
            @Override public void onFailure(BackgroundTask task, Throwable exception) { reports.add(exception); }
            @Override public void onCancel(BackgroundTask task) { reports.add("cancel"); }
        });

        runner.execute(new Callable<Object>() {
            @Override public Object call() { return "done"; }
        });
        runner.future.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reports.size());
        assertEquals("start", reports.get(0));
        assertEquals("done", reports.get(1));

        final Exception error = new Exception("server down");
        runner.execute(new Callable<Object>() {
            @Override public Object call() throws Exception { throw error; }
        });
        runner.future.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, reports.size());
        assertEquals("start", reports.get(2));
        assertSame(error, reports.get(3));
    }
}
