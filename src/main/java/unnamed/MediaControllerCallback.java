/*
 * Turns media session events into postMessage calls with an integer event code, which subclasses
 * override to react. Below API 21 the constructor builds a ControllerCallbackStub that receives
 * session events and forwards each one. From 21 on it builds a ControllerCallbackProxy inside a
 * MediaSessionHolder, and callbackStub stays null. Both adapters hold the callback only through a
 * WeakReference, so once the callback is collected, later events are silently dropped. The codes
 * used are 3 metadata, 4 volume info, 5 queue, 6 queue title, 7 extras and 8 session gone.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * MediaController callback
 */
public abstract class MediaControllerCallback implements IBinder.DeathRecipient {

    public MediaControllerStub callbackStub;

    public MediaControllerCallback() {
        if (Build.VERSION.SDK_INT >= 21) {
            ControllerCallbackProxy callbackProxy = new ControllerCallbackProxy(this);
            new MediaSessionHolder<>(callbackProxy);
        } else {
            callbackStub = new ControllerCallbackStub(this);
        }
    }

    /**
     * Override to handle an event forwarded from the session.
     *
     * @param event     The event code.
     * @param data      The data sent with the event.
     * @param extraData The extras sent with the event.
     */
    public void postMessage(int event, Object data, Bundle extraData) {
    }

    /**
     * Death of the session's binder process is reported with code 8, the same code
     * onSessionDestroyed uses, so subclasses see both as one event.
     */
    @Override
    public void binderDied() {
        postMessage(8, null, null);
    }

    /**
     * Empty default hooks for subclasses to override as needed.
     */
    public void onSessionReady() {
    }

    public void onSessionPaused() {
    }

    public void onSessionStopped() {
    }

    public void onSessionResumed() {
    }

    public void onExtrasUpdated() {
    }

    public void onCaptionsUpdated() {
    }

    public void onRepeatModeUpdated() {
    }

    public void onShuffleModeUpdated() {
    }

    /**
     * Each override below looks up the target and skips the event if the target has been
     * collected. Otherwise it posts the event code with the payload as data and null extras.
     */
    public static class ControllerCallbackStub extends MediaControllerStub.MediaControllerStubCallback {
        public final WeakReference<MediaControllerCallback> targetRef;

        public ControllerCallbackStub(MediaControllerCallback target) {
            targetRef = new WeakReference<MediaControllerCallback>(target);
        }

        @Override public void onMetadataChanged(MediaMetadataCompat metadata) throws RemoteException {
            MediaControllerCallback target = targetRef.get();

            if (target != null) {
                target.postMessage(3, metadata, null);
            }
        }

        @Override public void onExtrasChanged(Bundle extras) throws RemoteException {
            MediaControllerCallback target = targetRef.get();

            if (target != null) {
                target.postMessage(7, extras, null);
            }
        }

        @Override public void onSessionDestroyed() throws RemoteException {
            MediaControllerCallback target = targetRef.get();

            if (target != null) {
                target.postMessage(8, null, null);
            }
        }

        @Override public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) throws RemoteException {
            MediaControllerCallback target = targetRef.get();

            if (target != null) {
                target.postMessage(5, queue, null);
            }
        }

        @Override public void onQueueTitleChanged(CharSequence title) throws RemoteException {
            MediaControllerCallback target = targetRef.get();

            if (target != null) {
                target.postMessage(6, title, null);
            }
        }

        @Override public void onVolumeInfoChanged(ParcelableVolumeInfo info) throws RemoteException {
            MediaControllerCallback target = targetRef.get();

            if (target != null) {
                // Copies the five volume fields into a ParcelableVolumeInfo2. A null info is still
                // posted, with null data.
                ParcelableVolumeInfo2 volumeInfo = info != null ? new ParcelableVolumeInfo2(info.b, info.c, info.d, info.e, info.f) : null;

                target.postMessage(4, volumeInfo, null);
            }
        }

    }

    /**
     * Holds only a weak reference to the callback and declares no methods of its own.
     */
    public static class ControllerCallbackProxy implements ProxyCallback {

        public final WeakReference<MediaControllerCallback> targetRef;

        public ControllerCallbackProxy(MediaControllerCallback target) {

            targetRef = new WeakReference<MediaControllerCallback>(target);
        }

    }
}
