package unnamed;

import java.util.concurrent.Callable;

public class BackgroundTaskCallable implements Callable<Object> {

    public BackgroundTaskCallable(GuestOrderEditFragment fragment) {
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        CurrentOrderHolder.getInstance().clear();
        return null;
    }
}
