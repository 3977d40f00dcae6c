package io.tempo.schedulers.internal;

import unnamed.Settings2;

/**
 * Stand-in for the scheduler settings holder of the network-time library (Tempo), which no registry
 * here serves: the settings that SetupWorker stores and SyncFlowWorker reads.
 */
public final class SchedulerConfig {

    public static final Settings2 settings = new Settings2();

    private SchedulerConfig() {
    }
}
