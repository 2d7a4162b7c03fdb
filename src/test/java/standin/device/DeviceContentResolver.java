package standin.device;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's content change notices as Android delivers them: a change of a URI reaches the
 * observers of that URI and its ancestors (Robolectric's resolver does so) and also the observers
 * registered for the URI's descendants, as Android's observer tree does. The older program's
 * provider announces a change of its folders under the table's URI while its folder cursors
 * watch a URI below it. Syncs that the app requests or turns on run through its sync adapter.
 */
@Implements(ContentResolver.class)
public class DeviceContentResolver extends ShadowContentResolver {

    private static final Map<ContentObserver, List<Uri>> observed = new ConcurrentHashMap<>();

    @Resetter
    public static void reset() {
        ShadowContentResolver.reset();
        observed.clear();
    }

    @Implementation
    @Override
    protected void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer, int userHandle) {
        super.registerContentObserver(uri, notifyForDescendants, observer, userHandle);
        observed.computeIfAbsent(observer, o -> new CopyOnWriteArrayList<>()).add(uri);
    }

    @Implementation
    @Override
    protected void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        super.registerContentObserver(uri, notifyForDescendants, observer);
        observed.computeIfAbsent(observer, o -> new CopyOnWriteArrayList<>()).add(uri);
    }

    @Implementation
    @Override
    protected void unregisterContentObserver(ContentObserver observer) {
        super.unregisterContentObserver(observer);
        observed.remove(observer);
    }

    /** A sync that the app requests runs through the app's sync adapter (DeviceSyncManager). */
    @Implementation
    protected static void requestSync(android.accounts.Account account, String authority, android.os.Bundle extras) {
        ShadowContentResolver.requestSync(account, authority, extras);
        DeviceSyncManager.request(account, authority, extras);
    }

    /** A one-time sync request (SyncRequest.Builder) runs as requestSync does. */
    @Implementation
    protected static void requestSync(android.content.SyncRequest request) {
        requestSync(org.robolectric.util.ReflectionHelpers.callInstanceMethod(request, "getAccount"),
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(request, "getProvider"),
                org.robolectric.util.ReflectionHelpers.<android.os.Bundle>callInstanceMethod(request, "getBundle"));
    }

    /** Automatic sync turned on for a syncable account starts a sync, as the sync manager does. */
    @Implementation
    protected static void setSyncAutomatically(android.accounts.Account account, String authority, boolean sync) {
        boolean was = ShadowContentResolver.getSyncAutomatically(account, authority);
        ShadowContentResolver.setSyncAutomatically(account, authority, sync);
        if (sync && !was && ShadowContentResolver.getIsSyncable(account, authority) > 0) {
            DeviceSyncManager.request(account, authority, null);
        }
    }

    @Implementation
    @Override
    protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
        super.notifyChange(uri, observer, flags);
        String path = uri.getPath() == null ? "" : uri.getPath();
        String below = path.endsWith("/") ? path : path + "/";
        for (Map.Entry<ContentObserver, List<Uri>> entry : observed.entrySet()) {
            if (entry.getKey() == observer && !observer.deliverSelfNotifications()) {
                continue;
            }
            for (Uri watched : entry.getValue()) {
                if (java.util.Objects.equals(watched.getScheme(), uri.getScheme())
                        && java.util.Objects.equals(watched.getAuthority(), uri.getAuthority())
                        && watched.getPath() != null && watched.getPath().startsWith(below)) {
                    entry.getKey().dispatchChange(false, uri);
                    break;
                }
            }
        }
    }
}
