/*
 * Runs an optional wrapped Callable, then stores true under the "DSIAPK" preference; if the
 * wrapped call throws, the flag is not stored.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class FlagSettingCallable implements Callable {
    public final Callable callable;

    public FlagSettingCallable(Callable callable) {
        this.callable = callable;
    }

    public Object call() throws Exception {
        if (this.callable != null) {
            this.callable.call();
        }
        AppUtils.storePreference("DSIAPK", Boolean.valueOf(true));
        return null;
    }
}
