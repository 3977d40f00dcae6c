/*
 * Callable that, when called, starts an AsyncTaskHelper.SyncTask showing the "exiting" string and
 * hands it an ExitCallback built from this instance. call returns null at once and does not wait
 * for the task.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Callable;

public final class ExitCallable implements Callable {

	public final AppCompatActivity activity;
	public final Callable task;

	public ExitCallable(AppCompatActivity activity, Callable task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public Object call() throws Exception {
		new AsyncTaskHelper.SyncTask(
				this.activity,
		        StringResourceIds.exiting,
		        null,
		        null,
				new ExitCallback(this),
		        null
		).execute();
		return null;
	}
}
