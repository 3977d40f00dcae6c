/*
 * Defers clearing the shared CurrentOrderHolder singleton to a task runner; the constructor keeps
 * no reference to the fragment, and call returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public class BackgroundTaskCallable implements Callable<Integer> {

    public BackgroundTaskCallable(GuestOrderEditFragment fragment) {
    }

    @Override // java.util.concurrent.Callable
    public Integer call() throws Exception {
        CurrentOrderHolder.getInstance().clear();
        return null;
    }
}
