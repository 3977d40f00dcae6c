/*
 * Single-method contract for handing over a Callable that yields an Integer.
 */
package unnamed;

import java.util.concurrent.Callable;

public interface IntTaskSubmitter {
    void submit(Callable <Integer> task);
}
