// Stand-in for the device's launcher as a widget host: places the app's widget as a launcher does
// (binds a new widget id to the provider that the manifest declares, which gets the enabled and
// update broadcasts, and starts the configure activity that its provider info names with that id),
// keeps the widget when the configuration answers RESULT_OK with the id and removes it otherwise.
package standin.device;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Launcher {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Application app;
    private final StartDriver.Host host;
    private final PrintStream out;
    /** The placed widgets by id, with their providers. */
    private final Map<Integer, ComponentName> placed = new LinkedHashMap<>();
    /** The configure activities that run, with the widget that each sets up. */
    private final Map<Activity, Integer> configuring = new LinkedHashMap<>();
    private int lastId;

    Launcher(Application app, StartDriver.Host host, PrintStream out) {
        this.app = app;
        this.host = host;
        this.out = out;
    }

    /** The placed widgets by id, with their providers. */
    Map<Integer, ComponentName> placed() {
        return placed;
    }

    /**
     * widget [NAME]: binds a new widget id to the app's widget provider (the one whose class name
     * ends with NAME), as the launcher does when the user drops it on the home screen. Returns the
     * intent of its configure activity, or null when there is none (or no provider).
     */
    Intent place(String name) {
        ActivityInfo provider = null;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
            for (ActivityInfo receiver : info.receivers != null ? info.receivers : new ActivityInfo[0]) {
                if (receiver.metaData != null && receiver.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
                        && (name.isEmpty() || receiver.name.endsWith(name))) {
                    provider = receiver;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (provider == null) {
            out.println("!! the app has no widget" + (name.isEmpty() ? "" : " " + name));
            return null;
        }
        ComponentName component = new ComponentName(provider.packageName, provider.name);
        int widgetId = ++lastId;
        host.bindWidget(widgetId, component);
        out.println("== widget " + widgetId + " bound to " + provider.name);
        if (!placed.containsValue(component)) {
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(component));
        }
        placed.put(widgetId, component);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        String configure = configureActivity(provider);
        if (configure == null) {
            return null;
        }
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(app.getPackageName(), configure.startsWith(".") ? app.getPackageName() + configure : configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    /** The configure activity that the provider's info names, or null. */
    private String configureActivity(ActivityInfo provider) {
        try (XmlResourceParser xml = provider.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
            for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    return xml.getAttributeValue(ANDROID, "configure");
                }
            }
        } catch (Exception e) {
            out.println("!! the widget's provider info can't be read: " + e);
        }
        return null;
    }

    /** The configure activity of widgetId runs. */
    void configuring(Activity activity, Intent intent) {
        configuring.put(activity, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    /**
     * A finishing activity: when it configured a widget, its result keeps the widget (RESULT_OK
     * with the widget's id) or removes it, as the launcher does.
     */
    void finished(Activity activity) {
        Integer widgetId = configuring.remove(activity);
        if (widgetId == null) {
            return;
        }
        Intent data = host.resultData(activity);
        if (host.resultCode(activity) == Activity.RESULT_OK && data != null
                && data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) == widgetId) {
            out.println("== widget " + widgetId + " placed");
            return;
        }
        out.println("== widget " + widgetId + " removed: its set-up was cancelled");
        ComponentName component = placed.remove(widgetId);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        if (!placed.containsValue(component)) {
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(component));
        }
    }

    /** The placed widgets, without those whose configuration still runs. */
    List<Integer> shown() {
        List<Integer> shown = new ArrayList<>(placed.keySet());
        shown.removeAll(configuring.values());
        return shown;
    }
}
