package standin.device;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for time passing on the device, for the app's alarms: Android's alarm manager sends an
 * alarm's pending intent once its time has come; Robolectric's ShadowAlarmManager keeps the alarms
 * that the app sets and sends none. Time can also pass at once (as while the phone sleeps through
 * the night): the alarms due within it go off. The clock stays the host's, which the app's own
 * code reads (System.currentTimeMillis, Calendar), so after that the app's time is where it was.
 */
final class DeviceAlarms {

    private DeviceAlarms() {
    }

    /**
     * Lets millis pass at once: the alarms whose time comes by then go off, each once, the
     * earliest first (an alarm that one of them sets waits for the next call). Returns what went
     * off.
     */
    static List<String> pass(Application app, long millis) {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (wallTime(alarm) <= System.currentTimeMillis() + millis) {
                due.add(alarm);
            }
        }
        due.sort(Comparator.comparingLong(DeviceAlarms::wallTime));
        List<String> wentOff = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
            // One that went off before may have cancelled or replaced it.
            if (alarms.getScheduledAlarms().contains(alarm)) {
                wentOff.add(describe(alarm));
                alarms.fireAlarm(alarm);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return wentOff;
    }

    /** The alarms that the app has set, the earliest first. */
    static List<String> set(Application app) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms());
        alarms.sort(Comparator.comparingLong(DeviceAlarms::wallTime));
        List<String> set = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            set.add(describe(alarm));
        }
        return set;
    }

    /** When the alarm goes off by the host's clock (an elapsed-time alarm counted from now). */
    private static long wallTime(ShadowAlarmManager.ScheduledAlarm alarm) {
        boolean elapsed = alarm.type == AlarmManager.ELAPSED_REALTIME || alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP;
        return elapsed ? alarm.triggerAtTime - SystemClock.elapsedRealtime() + System.currentTimeMillis() : alarm.triggerAtTime;
    }

    /** "at TIME: broadcast to RECEIVER" (or the activity or service that its pending intent starts). */
    private static String describe(ShadowAlarmManager.ScheduledAlarm alarm) {
        String at = "at " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(wallTime(alarm))) + ": ";
        if (alarm.operation == null) {
            return at + "listener " + alarm.getTag();
        }
        ShadowPendingIntent pending = shadowOf(alarm.operation);
        String kind = pending.isBroadcast() ? "broadcast to " : pending.isActivity() ? "activity " : "service ";
        return at + kind + (pending.getSavedIntent().getComponent() != null ? pending.getSavedIntent().getComponent().getClassName()
                : String.valueOf(pending.getSavedIntent().getAction()));
    }
}
