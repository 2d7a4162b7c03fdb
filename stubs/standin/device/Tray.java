// Stand-in for the device's notification shade: lists the notifications that the app posted (title,
// text, actions) and taps one, or one of its actions, as Android does: it sends the notification's
// content intent (and removes an auto-cancel notification) or the action's pending intent, to an
// activity, a broadcast receiver or a service.
package standin.device;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.service.notification.StatusBarNotification;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class Tray {
    private final Application app;
    private final PrintStream out;

    Tray(Application app, PrintStream out) {
        this.app = app;
        this.out = out;
    }

    /** The posted notifications, oldest first. */
    private List<StatusBarNotification> posted() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<StatusBarNotification> posted = new ArrayList<>(Arrays.asList(manager.getActiveNotifications()));
        posted.sort(Comparator.comparingLong(StatusBarNotification::getPostTime).thenComparingInt(StatusBarNotification::getId));
        return posted;
    }

    /** The texts that a notification shows, by which a tap finds it: title, text, summary text. */
    private static final String[] SHOWN = {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT, Notification.EXTRA_SUMMARY_TEXT};

    /** Prints each posted notification: [notification] "TITLE" "TEXT" "SUMMARY TEXT" sub="SUB TEXT" actions: "A" "B". */
    void print() {
        for (StatusBarNotification posted : posted()) {
            Notification n = posted.getNotification();
            StringBuilder sb = new StringBuilder("[notification]");
            for (String key : SHOWN) {
                CharSequence value = n.extras.getCharSequence(key);
                if (value != null) {
                    sb.append(" \"").append(value).append('"');
                }
            }
            if (n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT) != null) {
                sb.append(" sub=\"").append(n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)).append('"');
            }
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
                sb.append(" summary");
            }
            if (n.actions != null && n.actions.length > 0) {
                sb.append(" actions:");
                for (Notification.Action action : n.actions) {
                    sb.append(" \"").append(action.title).append('"');
                }
            }
            out.println(sb);
        }
    }

    /**
     * notification TEXT [/ ACTION]: taps the notification that shows TEXT (its title, text or
     * summary text, else one that contains it), or its action ACTION. Returns the pending intent
     * that it sent, or null.
     */
    PendingIntent tap(String arg) {
        int slash = arg.lastIndexOf(" / ");
        String shows = slash >= 0 ? arg.substring(0, slash).trim() : arg.trim();
        String label = slash >= 0 ? arg.substring(slash + 3).trim() : null;
        StatusBarNotification found = find(shows);
        if (found == null) {
            out.println("!! no notification shows \"" + shows + "\"");
            return null;
        }
        Notification n = found.getNotification();
        PendingIntent intent = n.contentIntent;
        if (label != null) {
            intent = null;
            for (Notification.Action action : n.actions != null ? n.actions : new Notification.Action[0]) {
                if (label.equalsIgnoreCase(String.valueOf(action.title))) {
                    intent = action.actionIntent;
                }
            }
            if (intent == null) {
                out.println("!! the notification has no action \"" + label + "\"");
                return null;
            }
        } else if (intent == null) {
            out.println("!! the notification opens nothing");
            return null;
        }
        out.println("== notification " + (label != null ? "action \"" + label + "\"" : "tapped") + ": sends its "
                + (intent.isActivity() ? "activity" : intent.isBroadcast() ? "broadcast" : intent.isService() || intent.isForegroundService() ? "service" : "")
                + " intent");
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            out.println("!! the notification's intent is cancelled");
            return null;
        }
        // A tap on the notification itself removes it when it says so; an action's tap leaves it.
        if (label == null && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            app.getSystemService(NotificationManager.class).cancel(found.getTag(), found.getId());
        }
        return intent;
    }

    /** Whether a posted notification shows text. */
    boolean shows(String text) {
        return find(text) != null;
    }

    private StatusBarNotification find(String shows) {
        List<StatusBarNotification> posted = posted();
        for (boolean part : new boolean[]{false, true}) {
            for (StatusBarNotification p : posted) {
                for (String key : SHOWN) {
                    CharSequence value = p.getNotification().extras.getCharSequence(key);
                    if (value != null && (part ? value.toString().contains(shows) : value.toString().equals(shows))) {
                        return p;
                    }
                }
            }
        }
        return null;
    }
}
