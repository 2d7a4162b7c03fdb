/*
 * Binder callback interface through which another process hands a referrer Bundle back to this
 * app. Stub registers itself under the descriptor, unpacks incoming transaction 1 into a Bundle
 * and forwards it to onReferrerReceived, which subclasses implement.
 */
package app.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

public interface InstallReferrerResultCallback extends IInterface {

    void onReferrerReceived(Bundle bundle);

    public static abstract class Stub extends Binder implements InstallReferrerResultCallback {

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this object
            // directly to callers in the same process.
            this.attachInterface(this, "com.sec.android.app.samsungapps.lib.IInstallReferrerAgentResultCallback");
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so callers can check which interface
                // this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.sec.android.app.samsungapps.lib.IInstallReferrerAgentResultCallback");
                    return true;
                }
                // onReferrerReceived
                case 1: {
                    data.enforceInterface("com.sec.android.app.samsungapps.lib.IInstallReferrerAgentResultCallback");
                    android.os.Bundle bundle;
                    // Mirrors the sender's layout: a non-zero int means a Bundle follows, zero
                    // means null. enforceInterface above throws when the token differs, so
                    // mismatched callers never reach this point.
                    if ((0 != data.readInt())) {
                        bundle = (android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    this.onReferrerReceived(bundle);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
