package standin.device;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stand-in for the device's widget service where Robolectric's lacks it: it lists the widget
 * providers that an app's manifest declares (its enabled receivers of the update broadcast with
 * provider info), and it tells the launcher, which hosts the widgets, that a widget's list has new
 * data (Robolectric's drops the notice). The launcher applies a widget's views after the app's call
 * returns, as it does in its own process.
 */
@Implements(AppWidgetManager.class)
public class DeviceAppWidgetManager extends ShadowAppWidgetManager {

    /** The lists whose data changed since the launcher last asked, as "widget id/view id". */
    private final Set<String> changed = new HashSet<>();

    @Implementation
    @Override
    protected List<AppWidgetProviderInfo> getInstalledProvidersForPackage(String packageName, UserHandle profile) {
        List<AppWidgetProviderInfo> providers = new ArrayList<>();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(packageName);
        for (ResolveInfo receiver : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            if (receiver.activityInfo.metaData != null && receiver.activityInfo.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                AppWidgetProviderInfo info = new AppWidgetProviderInfo();
                info.provider = new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name);
                providers.add(info);
            }
        }
        return providers;
    }

    /**
     * Applied within the app's call, the views' list would start its service there (Robolectric's
     * list adapter), which runs the main looper inside the provider's broadcast, and a second
     * broadcast to the same provider would run within the first.
     */
    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        new Handler(Looper.getMainLooper()).post(() -> super.updateAppWidget(appWidgetId, views));
    }

    @Implementation
    protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
        for (int appWidgetId : appWidgetIds) {
            notifyAppWidgetViewDataChanged(appWidgetId, viewId);
        }
    }

    @Implementation
    protected void notifyAppWidgetViewDataChanged(int appWidgetId, int viewId) {
        synchronized (changed) {
            changed.add(appWidgetId + "/" + viewId);
        }
    }

    /** Whether the list viewId of the widget has new data since the last call (the launcher's question). */
    public boolean takeDataChanged(int appWidgetId, int viewId) {
        synchronized (changed) {
            return changed.remove(appWidgetId + "/" + viewId);
        }
    }
}
