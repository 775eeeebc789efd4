/*
 * Binder interface for posting and cancelling notifications on behalf of a package across
 * processes. Stub is the receiving side: onTransact checks the interface token and routes each
 * transaction code to one of the three abstract methods. asInterface returns either the in-process
 * Stub or a Proxy, which writes the arguments into a Parcel in the order onTransact reads them and
 * sends a one-way transaction. ParcelUtils writes a presence flag ahead of a nullable Parcelable.
 */
package d;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface INotificationSideChannel extends IInterface {
    /**
     * Built by swapping every '$' for '.' at class load. The proxy writes this same string and the
     * stub checks it, so both sides must agree.
     */
    public static final String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    abstract class Stub extends Binder implements INotificationSideChannel {
        /**
         * Registering under DESCRIPTOR lets queryLocalInterface find this object when the caller
         * and the Stub share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an INotificationSideChannel interface,
         * generating a proxy if needed.
         */
        public static INotificationSideChannel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process binder returns the Stub itself, so calls run directly without any
            // Parcel.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof INotificationSideChannel) {
                return (INotificationSideChannel) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements INotificationSideChannel {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void cancel(String packageName, int id, String tag) throws RemoteException {
                // The pooled parcel is recycled in finally even when transact throws
                // RemoteException.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // The order string, int, string must match the reads in onTransact's cancel
                    // case.
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);

                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed and failures inside the remote method are not reported back.
                    remote.transact(Stub.TRANSACTION_cancel, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void postNotification(String packageName, int id, String tag, Notification notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    // A null notification is sent as a single 0 int; otherwise a 1 is written,
                    // followed by the notification's fields.
                    ParcelUtils.writeParcelable(data, notification, 0);

                    remote.transact(Stub.TRANSACTION_postNotification, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void cancelAll(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeString(packageName);

                    remote.transact(Stub.TRANSACTION_cancelAll, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION. Proxy and stub must use the same
         * numbering, or calls reach the wrong method.
         */
        static final int TRANSACTION_postNotification = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_cancel = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_cancelAll = (IBinder.FIRST_CALL_TRANSACTION + 2);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // The token check applies only to user transaction codes; system codes such as
            // INTERFACE_TRANSACTION carry no token. A mismatch makes enforceInterface throw
            // SecurityException.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }

                case TRANSACTION_postNotification: {
                    // Java evaluates the arguments left to right, which reproduces the proxy's
                    // write order.
                    this.postNotification(
                            data.readString(),
                            data.readInt(),
                            data.readString(),
                            ParcelUtils.readParcelable(data, Notification.CREATOR));
                    return true;
                }

                case TRANSACTION_cancel: {
                    this.cancel(
                            data.readString(),
                            data.readInt(),
                            data.readString());
                    return true;
                }

                case TRANSACTION_cancelAll: {
                    this.cancelAll(data.readString());
                    return true;
                }

                // Unknown codes fall through to Binder's default handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    class ParcelUtils {
        private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            // The presence flag is read first: 0 yields null, and any other value lets creator
            // decode the fields that follow.
            if (0 != parcel.readInt()) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeParcelable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    void cancel(String packageName, int id, String tag) throws RemoteException;
    void postNotification(String packageName, int id, String tag, Notification notification) throws RemoteException;
    void cancelAll(String packageName) throws RemoteException;
}
