/*
 * Runs one of two callbacks depending on what AppUtils.checkDeviceClock reports for the stored
 * context. The result is true: onConnected runs. The result is false: onOffline runs. A null
 * callback is skipped. An exception thrown by a callback is printed and swallowed, so call itself
 * returns null in every case.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ConnectivityCallable implements Callable {

    public final Context context;
    public final Callable onConnected;
    public final Callable onOffline;

    public ConnectivityCallable(Context context, Callable onOnline, Callable onOffline) {
        this.context = context;
        this.onConnected = onOnline;
        this.onOffline = onOffline;
    }

    @Override
    public Object call() throws Exception {
        if (AppUtils.checkDeviceClock(this.context)) {
            if (this.onConnected != null) {
                try {
                    this.onConnected.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (this.onOffline != null) {
                try {
                    this.onOffline.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
