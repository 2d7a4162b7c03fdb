package de.meldalio.mail.emma.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.services.push.registration.PeriodicalRegistrationReceiver;
import de.meldalio.mail.emma.services.push.registration.PushNetworkChangeListener;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DeviceNetwork;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's push registration through the receivers of its manifest: the app's
 * update (MY_PACKAGE_REPLACED to UpdateReceiver) and the daily alarm (PeriodicalRegistrationReceiver)
 * register the signed-in account for push at the stand-in and set the daily alarm; a registration
 * that failed without a network is retried when the network comes back (PushNetworkChangeListener).
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderPushRegistrationTest {

    @Test
    public void theUpdateRegistersTheAccountForPush() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(s.app.getPackageName()));

            subscribed(s);
            // The periodic registration timer: the alarm to PeriodicalRegistrationReceiver is set.
            ShadowAlarmManager.ScheduledAlarm set = shadowOf(s.app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
            assertTrue(set != null && PeriodicalRegistrationReceiver.class.getName()
                    .equals(shadowOf(set.operation).getSavedIntent().getComponent().getClassName()));
        }
    }

    @Test
    public void theDailyAlarmRegistersTheAccountForPushAgainAndIsSetAnew() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            // As the account's start does (AppAccountDao.initAccount): it registers and sets the alarm.
            ((EmmaApplication) s.app).getObjectGraph().get(EmmaNotificationManager.class).enablePushNotifications(false);
            Map.Entry<String, JSONObject> subscribed = subscribed(s);
            ShadowAlarmManager alarms = shadowOf(s.app.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();

            // Its time has come: the alarm manager sends its intent.
            alarms.fireAlarm(daily);

            // Its subscription sent again (the stand-in keeps the request under its id).
            await(() -> subscriptions(s).get(subscribed.getKey()) != subscribed.getValue() ? true : null);
            ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
            assertTrue(next != null && next.triggerAtTime > daily.triggerAtTime);
        }
    }

    @Test
    public void aRegistrationThatFailedOfflineIsRetriedWhenTheNetworkComesBack() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            DeviceNetwork.turn(s.app, false);
            s.app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(s.app.getPackageName()));
            // The registration fails, and RegisterPushProcessor enables the network listener.
            ComponentName listener = new ComponentName(s.app, PushNetworkChangeListener.class);
            await(() -> s.app.getPackageManager().getComponentEnabledSetting(listener) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ? true : null);
            assertEquals(0, subscriptions(s).size());

            DeviceNetwork.turn(s.app, true);

            subscribed(s);
        }
    }

    /** Anna's push subscription at the stand-in, once the sign-in's registration has sent it. */
    private static Map.Entry<String, JSONObject> subscribed(OlderSignIn.Session s) throws InterruptedException {
        return await(() -> subscriptions(s).isEmpty() ? null : subscriptions(s).entrySet().iterator().next());
    }

    private static Map<String, JSONObject> subscriptions(OlderSignIn.Session s) {
        synchronized (s.server) {
            return new java.util.HashMap<>(s.server.getAccount("anna@mail.example").subscriptions);
        }
    }
}
