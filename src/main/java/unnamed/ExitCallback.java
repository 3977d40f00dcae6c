package unnamed;

import java.util.concurrent.Callable;

/**
 * Background action of the exit task: runs the exit work handed to the ExitCallable.
 */
public final class ExitCallback implements Callable<Integer> {

    public final ExitCallable owner;

    public ExitCallback(ExitCallable owner) {
        this.owner = owner;
    }

    @Override
    public Integer call() throws Exception {
        owner.task.call();
        return null;
    }
}
