package unnamed;

/**
 * Stand-in for the scheduler interface of the network-time library (Tempo), which no registry here
 * serves: sets up the periodic sync (PeriodicWorkEnqueuer does it with WorkManager).
 */
public interface WorkScheduler {

    void enqueue();
}
