package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the scheduler settings of the network-time library (Tempo), which no registry here
 * serves: values by key, shared by the library's workers.
 */
public final class Settings2 {

    public final Map<String, Object> values = new ConcurrentHashMap<>();
}
