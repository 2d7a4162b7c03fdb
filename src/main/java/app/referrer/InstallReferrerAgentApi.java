/*
 * Binder IPC contract for requesting referrer data from another process, with replies delivered
 * through an InstallReferrerResultCallback. Stub.asInterface returns the local implementation when
 * the binder lives in this process and otherwise wraps the binder in Proxy. Proxy writes the
 * interface token, a presence flag with the bundle, and the callback binder, then sends
 * transaction 1. The receiving side must read these in the same order.
 */
package app.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerAgentApi extends IInterface {

    void requestReferrer(Bundle bundle, InstallReferrerResultCallback result) throws RemoteException;

    abstract class Stub extends Binder implements InstallReferrerAgentApi {

        /**
         * A null binder yields null. queryLocalInterface gives a non-null result only when an
         * object registered under this descriptor exists in the same process.
         */
        public static InstallReferrerAgentApi asInterface(IBinder delegate) {
            if (delegate == null) {
                return null;
            }
            final IInterface localInterface = delegate.queryLocalInterface("com.sec.android.app.samsungapps.lib.IInstallReferrerAgentAPI");
            if (localInterface != null && localInterface instanceof InstallReferrerAgentApi) {
                return (InstallReferrerAgentApi) localInterface;
            }
            return new Proxy(delegate);
        }

        public static InstallReferrerAgentApi getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static class Proxy implements InstallReferrerAgentApi {
            /**
             * A public static field shared by all proxies with no setter here; while it stays
             * null, the fallback below is skipped.
             */
            public static InstallReferrerAgentApi defaultImpl;
            public IBinder remote;

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void requestReferrer(final Bundle bundle, final InstallReferrerResultCallback result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.sec.android.app.samsungapps.lib.IInstallReferrerAgentAPI");
                    // The int flag tells the reader whether a Bundle follows: 1 means one follows,
                    // 0 means none.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    IBinder binder;
                    if (result != null) {
                        binder = result.asBinder();
                    } else {
                        binder = null;
                    }
                    // A null callback is written as a null binder, so the remote side receives no
                    // callback to answer.
                    data.writeStrongBinder(binder);
                    // Falls back to the default implementation when the remote side does not handle the call.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().requestReferrer(bundle, result);
                        return;
                    }
                    // Flags 0 makes the call synchronous. readException rethrows any exception the
                    // remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a shared pool and are returned in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
