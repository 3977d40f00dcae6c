/*
 * Looks up the binder from the callbacks, removes that binder's entry from the outer service's map
 * c, and, only if an entry existed, unlinks it as a death recipient.
 */
package unnamed;

import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

public class DisconnectTask implements Runnable {

    public final MediaBrowserServiceCompat.n service;
    public final MediaBrowserServiceCompat.o callbacks;

    public DisconnectTask(MediaBrowserServiceCompat.n service, MediaBrowserServiceCompat.o callbacks) {
        this.service = service;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        IBinder b = ((MediaBrowserServiceCompat.p) callbacks).a();
        MediaBrowserServiceCompat.f remove = service.this$0.c.remove(b);
        // A null result means the binder was never registered or is already gone, so there is
        // nothing to unlink.
        if (remove != null) {
            ((MediaBrowserServiceCompat.p) remove.b).a()
                    .unlinkToDeath(remove, 0);
        }
    }
}
