package unnamed;

/**
 * Stand-in for the events of the network-time library (Tempo), which no registry here serves: what
 * its instance publishes about its set-up.
 */
public abstract class SchedulerEvent {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public static final class Initialized extends SchedulerEvent {
    }

    public static final class Enabled extends SchedulerEvent {
    }

    public static final class SetUpStarted extends SchedulerEvent {
    }

    public static final class SetUpComplete extends SchedulerEvent {
    }

    public static final class SetUpFailed extends SchedulerEvent {

        public final Exception error;
        public final String message;

        public SetUpFailed(Exception error, String message) {
            this.error = error;
            this.message = message;
        }

        @Override
        public String toString() {
            return "SetUpFailed: " + message + " (" + error + ")";
        }
    }
}
