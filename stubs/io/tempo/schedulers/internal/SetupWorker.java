package io.tempo.schedulers.internal;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the setup worker of the network-time library (Tempo), which no registry here serves.
 * Started by PeriodicWorkEnqueuer with the work name ("tag-pkey") and the sync interval in minutes
 * ("interval-minutes-pkey"): stores the interval in SchedulerConfig.settings and enqueues
 * SyncFlowWorker to run at that interval under that name, keeping one already enqueued.
 */
public final class SetupWorker extends Worker {

    public SetupWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Result doWork() {
        Data input = getInputData();
        long intervalMinutes = input.getLong("interval-minutes-pkey", 60L);
        SchedulerConfig.settings.values.put("interval-minutes-pkey", intervalMinutes);
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(input.getString("tag-pkey"),
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(SyncFlowWorker.class, intervalMinutes, TimeUnit.MINUTES).build());
        return Result.success();
    }
}
