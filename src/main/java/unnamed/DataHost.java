package unnamed;

/**
 * Holds a data source; its tasks (such as RefreshCallable) reach the source through their outer
 * host.
 */
public class DataHost {
    public Source source;

    public interface Source {
        void reload(boolean force);
    }

    public class Task {
        public final DataHost outer = DataHost.this;
    }
}
