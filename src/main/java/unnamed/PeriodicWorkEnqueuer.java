/*
 * Schedules a one-time WorkManager request for SetupWorker. The request carries the work name and
 * interval as input data and is delayed by that same interval. Intervals below 15 minutes are
 * rejected at construction.
 */
package unnamed;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import io.tempo.schedulers.internal.SetupWorker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkEnqueuer implements WorkScheduler {
  public final String workName;
  public final long intervalMinutes;

  public PeriodicWorkEnqueuer(String workName, long intervalMinutes) {
    this.workName = workName;
    this.intervalMinutes = intervalMinutes;

    // 15 itself is accepted. For example, 14 throws and 15 passes.
    boolean it = intervalMinutes >= 15;
    if (!it) throw new IllegalArgumentException(
            "WorkManager requires a 'periodicIntervalMinutes' greater than 15".toString());
  }

  @Override
  public void enqueue() {
    OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(SetupWorker.class);

    String name = workName;
    final long minutes = intervalMinutes;

    Map<String, Object> json = new HashMap<>();
    json.put("tag-pkey", name);
    json.put("interval-minutes-pkey", minutes);

    // The worker reads these two keys back, so their spelling must stay in step with SetupWorker.
    Data inputData = new Data(json);
    Data.toByteArrayInternal(inputData);

    // set the input data on the work spec
    requestBuilder.setInputData(inputData);

    TimeUnit unit = TimeUnit.MINUTES;
    long value = minutes;

    // The first run waits one full interval. With 30 minutes the worker starts about 30 minutes
    // after enqueue.
    requestBuilder.setInitialDelay(value, unit);

    WorkRequest request = requestBuilder.build();

    OneTimeWorkRequest workRequest = (OneTimeWorkRequest) request;
    // The instance is null when WorkManager was never initialised, and that leads to the
    // IllegalStateException below.
    WorkManagerImpl workManager = WorkManagerImpl.getInstance();

    if (workManager != null) {
      List<OneTimeWorkRequest> requests = Collections.singletonList(workRequest);
      if (requests.isEmpty()) throw new IllegalArgumentException(
              "enqueue needs at least one WorkRequest.");

      // The continuation is built with no name and no parent, and it is enqueued right away.
      WorkContinuationImpl operation = new WorkContinuationImpl(workManager, null, ExistingWorkPolicy.KEEP, requests, null);
      operation.enqueue();
    } else {
      throw new IllegalStateException(
              "WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
    }
  }
}
