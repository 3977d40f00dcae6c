package unnamed;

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

    boolean it = intervalMinutes >= 15;
    if (!it) throw new IllegalArgumentException(
            "WorkManager requires a 'periodicIntervalMinutes' greater than 15".toString());
  }

  @Override
  public void enqueue() {
    ff.a requestBuilder = new ye.a(SetupWorker.class);

    String name = workName;
    final long minutes = intervalMinutes;

    Map<String, Object> json = new HashMap<>();
    json.put("tag-pkey", name);
    json.put("interval-minutes-pkey", minutes);

    se inputData = new se(json);
    se.a(inputData);

    // set the input data on the work spec
    gh workSpec = requestBuilder.c;
    workSpec.e = inputData;

    TimeUnit unit = TimeUnit.MINUTES;
    long value = minutes;

    requestBuilder.c.g = unit.toMillis(value);

    ff request = requestBuilder.a();

    ye workRequest = (ye) request;
    qf workManager = qf.c();

    if (workManager != null) {
      List<ye> requests = Collections.singletonList(workRequest);
      if (requests.isEmpty()) throw new IllegalArgumentException(
              "enqueue needs at least one WorkRequest.");

      mf operation = new mf(workManager, null, ue.KEEP, requests, null);
      operation.a();
    } else {
      throw new IllegalStateException(
              "WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
    }
  }
}
