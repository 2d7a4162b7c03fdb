// Stand-in for the device's launcher as a widget host: places the app's widget as a launcher does
// (binds a new widget id to the provider that the manifest declares, which gets the enabled and
// update broadcasts, and starts the configure activity that its provider info names with that id),
// keeps the widget when the configuration answers RESULT_OK with the id and removes it otherwise.
// A widget's list of remote views (a collection widget) shows as a launcher shows it: the launcher
// connects the RemoteViewsService that the list names, with the list's intent, and lists the rows
// that its factory gives, loading them anew when the widget's data changed; a tap on a row's text
// sends the row's fill-in intent through the list's click template.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;

import org.xmlpull.v1.XmlPullParser;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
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
    /** The placed widgets' lists of remote views, each with the rows that its service gives. */
    private final Map<AbsListView, Rows> lists = new IdentityHashMap<>();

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

    /**
     * The rows of a widget's list, as the launcher's adapter holds them: the factory of the list's
     * RemoteViewsService, bound with the list's intent, gives their count and remote views.
     */
    private static final class Rows extends BaseAdapter {
        private final IRemoteViewsFactory factory;

        Rows(IRemoteViewsFactory factory) {
            this.factory = factory;
        }

        @Override
        public int getCount() {
            try {
                return factory.getCount();
            } catch (RemoteException e) {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            try {
                return factory.getItemId(position);
            } catch (RemoteException e) {
                return position;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                RemoteViews row = factory.getViewAt(position);
                // As the launcher's adapter marks them: the row's fill-in intents complete the list's template.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            } catch (RemoteException e) {
                return new View(parent.getContext());
            }
        }
    }

    /**
     * Connects each list of the shown widgets to its service (once), loads its rows anew when the
     * widget's data changed, and lays the list out with all its rows (as the user scrolls them).
     */
    private List<AbsListView> showLists() {
        List<AbsListView> shown = new ArrayList<>();
        for (int widgetId : shown()) {
            View widget = host.widgetView(widgetId);
            for (AbsListView list : listsOf(widget, new ArrayList<>())) {
                Rows rows = lists.get(list);
                boolean changed = host.widgetDataChanged(widgetId, list.getId());
                RemoteViewsAdapter remote = remoteAdapter(list);
                if (rows == null && remote != null) {
                    Intent intent = remote.getRemoteViewsServiceIntent();
                    rows = new Rows(IRemoteViewsFactory.Stub.asInterface(host.createService(intent).onBind(intent)));
                    lists.put(list, rows);
                    list.setAdapter(rows);
                    // On a device the factory is made, and loads, once the launcher shows the widget
                    // (after its set-up); Robolectric's own adapter of the list may have made it when
                    // the provider's views were applied, before the set-up, so it loads now.
                    changed = true;
                }
                if (rows == null) {
                    continue;
                }
                if (changed) {
                    try {
                        rows.factory.onDataSetChanged();
                    } catch (RemoteException e) {
                        out.println("!! the widget's rows can't be loaded: " + e);
                    }
                    rows.notifyDataSetChanged();
                }
                int width = app.getResources().getDisplayMetrics().widthPixels;
                list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, width, 100_000);
                shown.add(list);
            }
        }
        return shown;
    }

    /** The adapter that the list's remote views gave it, which holds the list's intent (null: none). */
    private static RemoteViewsAdapter remoteAdapter(AbsListView list) {
        try {
            java.lang.reflect.Field adapter = AbsListView.class.getDeclaredField("mRemoteAdapter");
            adapter.setAccessible(true);
            return (RemoteViewsAdapter) adapter.get(list);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static List<AbsListView> listsOf(View view, List<AbsListView> found) {
        if (view instanceof AbsListView) {
            found.add((AbsListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listsOf(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The texts that the view and its children show: a text view's text, the text drawn into an image's bitmap. */
    private List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            for (String text : host.drawnText(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap())) {
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Prints the rows of the widget's lists, one line each with the texts that the row shows (none: "[row]" alone). */
    void printRows(int widgetId, String indent) {
        View widget = host.widgetView(widgetId);
        showLists();
        for (AbsListView list : widget == null ? new ArrayList<AbsListView>() : listsOf(widget, new ArrayList<>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> shown = new ArrayList<>();
                shown.add("[row]");
                for (String text : texts(list.getChildAt(i), new ArrayList<>())) {
                    shown.add("\"" + text + "\"");
                }
                out.println(indent + String.join(" ", shown));
            }
        }
    }

    /** Whether a row of a shown widget's list shows text. */
    boolean shows(String text) {
        return findRow(text) != null;
    }

    /**
     * A tap on the text of a row of a shown widget's list: the innermost view under it that takes a
     * click (one whose fill-in intent the row set) gets it, else the list's item click, which sends
     * the row's fill-in intent through the list's template. False when no row shows text.
     */
    boolean tap(String text) {
        View[] found = findRow(text);
        if (found == null) {
            return false;
        }
        AbsListView list = (AbsListView) found[0];
        for (View view = found[2]; view != list; view = (View) view.getParent()) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return true;
            }
        }
        int position = list.getPositionForView(found[1]);
        list.performItemClick(found[1], position, list.getItemIdAtPosition(position));
        return true;
    }

    /** The list, its row and the row's view that shows text, or null. */
    private View[] findRow(String text) {
        for (AbsListView list : showLists()) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View shown = find(list.getChildAt(i), text);
                if (shown != null) {
                    return new View[]{list, list.getChildAt(i), shown};
                }
            }
        }
        return null;
    }

    private View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (!(view instanceof ViewGroup)) {
            return texts(view, new ArrayList<>()).contains(text) ? view : null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
