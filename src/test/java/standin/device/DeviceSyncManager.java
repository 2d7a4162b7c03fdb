package standin.device;

import android.accounts.Account;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.xmlpull.v1.XmlPullParser;

/**
 * Android's sync manager on the device: a sync of an account and authority goes to the sync
 * adapter service that the manifest declares for that authority and account type (its
 * {@code android.content.SyncAdapter} meta-data); the manager binds the service and, as the system,
 * starts the sync through the adapter's binder, which runs onPerformSync on the adapter's thread.
 */
public final class DeviceSyncManager {

    private static final String SYNC_ADAPTER = "android.content.SyncAdapter";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private DeviceSyncManager() {
    }

    /**
     * A sync that the app asked for (requestSync, or automatic sync turned on), started on the
     * main looper as the sync manager schedules it; its result is printed.
     */
    public static void request(Account account, String authority, Bundle extras) {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Bundle copy = extras == null ? new Bundle() : new Bundle(extras);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> sync(app, account, authority, copy, System.out));
    }

    /**
     * Starts a sync of account and authority; the latch counts down when the adapter reports it
     * finished, with its result printed to out (null: nothing printed). Null when no sync adapter
     * of the app takes the authority and account type.
     */
    public static CountDownLatch sync(Context app, Account account, String authority, Bundle extras, PrintStream out) {
        String service = adapterFor(app, account, authority);
        if (service == null) {
            return null;
        }
        Intent bind = new Intent(SYNC_ADAPTER).setClassName(app, service);
        try {
            IBinder binder = Robolectric.buildService(Class.forName(service).asSubclass(android.app.Service.class), bind).create().get().onBind(bind);
            CountDownLatch finished = new CountDownLatch(1);
            ShadowBinder.setCallingUid(Process.SYSTEM_UID);
            try {
                ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
                    @Override
                    public void sendHeartbeat() {
                    }

                    @Override
                    public void onFinished(SyncResult result) {
                        if (out != null) {
                            out.println("== sync " + account.name + " " + authority + ": " + result);
                        }
                        finished.countDown();
                    }
                }, authority, account, extras == null ? new Bundle() : extras);
            } finally {
                ShadowBinder.reset();
            }
            return finished;
        } catch (ClassNotFoundException | RemoteException | RuntimeException e) {
            if (out != null) {
                out.println("!! sync " + account.name + " " + authority + ": " + e);
            }
            return null;
        }
    }

    /** The app's sync adapter service whose meta-data names the authority and the account's type. */
    private static String adapterFor(Context app, Account account, String authority) {
        Intent intent = new Intent(SYNC_ADAPTER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, android.content.pm.PackageManager.GET_META_DATA)) {
            android.os.Bundle meta = info.serviceInfo.metaData;
            int xml = meta == null ? 0 : meta.getInt(SYNC_ADAPTER);
            if (xml == 0) {
                continue;
            }
            try (XmlResourceParser parser = app.getResources().getXml(xml)) {
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && "sync-adapter".equals(parser.getName())) {
                        String accountType = value(app, parser, "accountType");
                        if (authority.equals(value(app, parser, "contentAuthority")) && account.type.equals(accountType)) {
                            return info.serviceInfo.name;
                        }
                    }
                }
            } catch (java.io.IOException | org.xmlpull.v1.XmlPullParserException e) {
                continue;
            }
        }
        return null;
    }

    /** An attribute's value, a string resource read. */
    private static String value(Context app, XmlResourceParser parser, String name) {
        int id = parser.getAttributeResourceValue(ANDROID, name, 0);
        return id != 0 ? app.getString(id) : parser.getAttributeValue(ANDROID, name);
    }
}
