/*
 * Background work job that runs the registered scheduler's sync flow and blocks until the flow
 * ends or a timeout passes. The flow's items are ignored, and its error and completion callbacks
 * share one latch of count one, so either kind of end releases the wait.
 */
package io.tempo.schedulers.internal;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;

import unnamed.Preconditions;
import unnamed.SchedulerRegistry;
import unnamed.Settings2;
import unnamed.TempoScheduler;

public final class SyncFlowWorker extends Worker {
  public SyncFlowWorker(Context context, WorkerParameters workerParameters) {
    super(context, workerParameters);
    if (context == null) Preconditions.throwParamNull("context");
    if (workerParameters == null) Preconditions.throwParamNull("workerParameters");
  }

  @Override
  public Result doWork() {
    try {
      final Settings2 settings = SchedulerConfig.settings;
      long timeoutInMinutes = 60L;
      final Object storedInterval = settings.values.get("interval-minutes-pkey");
      // A missing value or one that is not a Long keeps the 60-minute default, while a stored 15L
      // waits at most 15 minutes.
      if (storedInterval instanceof Long) timeoutInMinutes = (Long) storedInterval;
      final TempoScheduler scheduler = SchedulerRegistry.scheduler;
      final Flowable flow;
      if (scheduler != null ) flow = scheduler.syncFlow();
      else flow = null;
      // With no registered scheduler, or a null flow, the job asks to be retried later.
      if (flow != null) {
        // Wait until the flow ends, but no longer than the configured interval.
        final CountDownLatch latch = new CountDownLatch(1);
        final Disposable subscription =
            flow.subscribe(IgnoringConsumer.INSTANCE,
                new CountDownErrorConsumer(latch),
                new CountDownAction(latch),
                FlowableInternalHelper.RequestMax.INSTANCE);
        try {
          // The wait ends on a latch release or on timeout, and a timeout still reports success
          // below; an interruption is swallowed.
          latch.await(timeoutInMinutes, TimeUnit.MINUTES);
        } catch (Throwable t) {

        }
        // Cancels the subscription in case the flow was still running when the wait timed out.
        subscription.dispose();
        return Result.success();
      } else return Result.retry();
    } catch (Throwable t) {
      // Any exception thrown while reading settings or subscribing turns into a retry rather than
      // a failure.
      return Result.retry();
    }
  }
}
