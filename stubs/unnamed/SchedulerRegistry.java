package unnamed;

/**
 * Stand-in for the registry of the network-time library (Tempo), which no registry here serves: the
 * running instance, set by TempoScheduler.initialize, that the library's workers sync; null before.
 */
public final class SchedulerRegistry {

    public static volatile TempoScheduler scheduler;

    private SchedulerRegistry() {
    }
}
