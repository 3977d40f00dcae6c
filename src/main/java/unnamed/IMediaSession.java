/*
 * Declares a two-method binder interface for a media session, along with its client side:
 * Stub.asInterface returns the local object when the binder lives in the same process and
 * otherwise wraps it in a Proxy. The Proxy marshals each call into a Parcel tagged with the
 * interface descriptor and sends it with transaction code 3 for registerCallback or 2 for
 * sendMediaButton. It then rethrows any exception the remote side wrote into the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IMediaSession extends IInterface {
    boolean sendMediaButton(KeyEvent keyEvent) throws RemoteException;

    void registerCallback(MediaControllerStub controllerStub) throws RemoteException;

    public static abstract class Stub extends Binder implements IMediaSession {
        public static IMediaSession asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a same-process binder with this
            // descriptor; anything else is reached through the Proxy.
            IInterface localInterface = iBinder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            if (localInterface == null || !(localInterface instanceof IMediaSession)) {
                return new Proxy(iBinder);
            }
            return (IMediaSession) localInterface;
        }

        public static class Proxy implements IMediaSession {
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void registerCallback(MediaControllerStub mediaControllerStub) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(mediaControllerStub != null ? mediaControllerStub.asBinder() : null);
                    this.mRemote.transact(3, data, reply, 0);
                    // readException rethrows an exception recorded by the remote side before the
                    // reply is read further.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, failures included.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean sendMediaButton(KeyEvent keyEvent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = true;
                try {
                    data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // A leading 1 or 0 tells the remote side whether a KeyEvent follows.
                    if (keyEvent != null) {
                        data.writeInt(1);
                        keyEvent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // The remote answers with an int, where 0 means false and any other value
                    // means true.
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
