/*
 * Defers AppUtils.startAccountSign with a captured context and Integer value until a task runner
 * calls it; call itself returns null.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ContextValueCallable implements Callable {
    public final Context context;
    public final Integer value;

    public ContextValueCallable(Context context, Integer value) {
        this.context = context;
        this.value = value;
    }

    public Object call() throws Exception {
        AppUtils.startAccountSign(this.context, this.value);
        return null;
    }
}
