/*
 * Broadcast receiver that re-registers all accounts for push about once a day.
 * startRegisteringTimer sets a one-shot RTC wakeup alarm one calendar day ahead, and the alarm
 * broadcasts back to this receiver. onReceive then injects its EmailMessagingService from the
 * application's object graph, requests a full push registration and arms the next alarm. The daily
 * cycle therefore lasts only while each run re-arms it. isRecurringAlarmActive checks whether that
 * alarm's PendingIntent exists.
 */
package de.meldalio.mail.emma.services.push.registration;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.emma.services.BackgroundProcessingService;
import de.meldalio.mail.emma.services.EmailMessagingService;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * registers periodically once a day
 */
public class PeriodicalRegistrationReceiver extends BroadcastReceiver implements Injectable {

    public static final String TAG = PeriodicalRegistrationReceiver.class.getSimpleName();

    /**
     * Identifies the alarm's PendingIntent; startRegisteringTimer and isRecurringAlarmActive must
     * use the same code and target class, or the lookup finds nothing.
     */
    public static final int REQUEST_CODE_RECURRING_ALARM = 669931;

    @Inject
    public EmailMessagingService emailMessagingService;

    public PeriodicalRegistrationReceiver() {
    }

    public static boolean isRecurringAlarmActive(Context context) {
        boolean isNotActive = true;

        Intent intent = new Intent(context, PeriodicalRegistrationReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so non-null means an
        // armed one already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_RECURRING_ALARM, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            isNotActive = false;
        }

        Logger.logDebug(TAG, "PeriodicalRegistrationReceiver#isRecurringAlarmActive: " + !isNotActive);

        return !isNotActive;
    }

    public static void startRegisteringTimer(Context context) {

        Logger.logDebug(TAG, "PeriodicalRegistrationReceiver#startRegisteringTimer: 6 1");

        // Set alarm, reregister periodically
        Intent regularCheckForLaterIntent = new Intent(context, PeriodicalRegistrationReceiver.class);
        // FLAG_UPDATE_CURRENT reuses the matching PendingIntent, so set replaces a pending alarm
        // instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_RECURRING_ALARM,
                regularCheckForLaterIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        Logger.logDebug(TAG, "ReRegisters: 6 1");
        Logger.logToFile("telekomMailLogs.log", "ReRegisters: 6 1");
        // Adds one day to the current local time; a call at 10:00 today fires at about 10:00
        // tomorrow.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logToFile("telekomMailLogs.log", "PeriodicalRegistrationReceiver#onReceive: 6 1");
        Logger.logDebug(TAG, "PeriodicalRegistrationReceiver#onReceive: 6 1");

        // The application context must implement ObjectGraphProvider; otherwise the cast failure
        // becomes an IllegalArgumentException before any registration starts.
        try {
            ((ObjectGraphProvider) context.getApplicationContext()).injectFromObjectGraph(this);
        } catch (ClassCastException ex) {
            throw new IllegalArgumentException(PeriodicalRegistrationReceiver.class.getSimpleName()
                    + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), ex);
        }

        // Runs before re-arming, so an exception thrown here also skips the next alarm.
        emailMessagingService.registerAllAccountsForPush(BackgroundProcessingService.Action.PUSH_REGISTER_ALL);

        //do not forget to rearm itself
        startRegisteringTimer(context);
    }
}
