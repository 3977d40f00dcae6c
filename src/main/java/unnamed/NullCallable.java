/*
 * Callable that does nothing and returns null; its constructor argument is ignored.
 */
package unnamed;

import java.util.concurrent.Callable;

public class NullCallable implements Callable<Void> {

    public NullCallable(ClearLocalDataTask clearLocalDataTask){

    }

    @Override
    public Void call() throws Exception {

        return null;
    }
}
