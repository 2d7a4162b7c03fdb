/*
 * Drives the bundled push SDKs end to end against an in-process SdkCampaignServer, which is
 * started before each test and stopped after it. The campaign tests initialise the v2 core and
 * hand a GCM intent to the app's dispatcher. They then follow the forwarded intent into
 * D360GcmListenerService and run the queued D360RequestService intents by hand, so that
 * registration, action parsing, asset downloads and the notification all happen inside the test.
 * The com.zenleren tests initialise SdkCore with D360Options and advance the main looper so the
 * event queue starts its flush services, which the test then runs itself. The remaining tests
 * check storage round trips and an indirect-open config update.
 */
package de.d360.android.sdk.v2.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.zenleren.sdk.D360;
import com.zenleren.sdk.D360BackgroundService;
import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.tracking.d360.EventQueueDirector;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.actions.UpdateIndirectOpenConfig;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.push.D360GcmListenerService;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.PushDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.meldalio.mail.emma.services.push.receive.GcmListenerServiceDispatcher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.sdk.SdkCampaignServer;

/**
 * A campaign push reaches the app's GCM dispatcher, which passes it on to the v2 SDK's listener:
 * the SDK, registered with the stand-in CRM, shows the campaign's notification and fetches and
 * queues its overlay for the notification's tap. The other bundled SDK (com.zenleren.sdk), started as
 * README's example starts it, registers the device and sends the app's events to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class D360PushCampaignTest {

    /** A 1x1 PNG. */
    private static final String PIXEL_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * A fresh server per test, so request counts and registered app instances start from zero in
     * every test.
     */
    private SdkCampaignServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new SdkCampaignServer().start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the next intent the SDK started on its request service, and returns it. */
    private Intent runNextRequest(String expectedAction) {
        // Robolectric records started services instead of running them; intents with other actions
        // are taken and dropped until one with the expected action appears, and if the queue runs
        // dry the assertion below fails.
        Intent intent = shadowOf(app).getNextStartedService();
        while (intent != null && !expectedAction.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedService();
        }
        assertNotNull("no " + expectedAction + " intent", intent);
        // The service is built and created, but onHandleIntent is called directly, so the request
        // runs on the test thread and its results are visible as soon as this returns.
        D360RequestService service = Robolectric.buildService(D360RequestService.class, intent).create().get();
        service.onHandleIntent(intent);
        return intent;
    }

    @Test
    public void campaignPushShowsItsNotificationAndQueuesItsOverlay() throws Exception {
        // Start: the SDK registers the app instance with the CRM.
        D360SdkCore.init(app, new D360ConfigContext(), "0a1b2c3d4e5f");
        runNextRequest(D360RequestService.ACTION_KEY_REGISTER_CRM);

        assertEquals(1, server.getAppInstances().size());
        SdkCampaignServer.AppInstance instance = server.getAppInstances().get(0);
        // The id the server assigned must equal the one the SDK now reports, which shows the
        // registration response was stored.
        assertEquals(instance.id, D360Sdk.getAppInstanceId());
        assertTrue(D360SdkCore.isRegistered());
        // The first recorded request must carry the key given to init in its d360-api-key header.
        assertEquals("0a1b2c3d4e5f", server.getRequests().get(0).headers.get("d360-api-key"));

        // The campaign: a notification, and an overlay shown when it is tapped.
        String overlayUrl = server.addOverlay("spring-offer", Base64.decode(PIXEL_PNG, Base64.DEFAULT), null);
        JSONArray actions = new JSONArray()
                .put(new JSONObject()
                        .put("action", "showNotification")
                        .put("assetType", "notification")
                        .put("assetId", "ntf-1")
                        .put("subject", "Spring offer")
                        .put("message", "Open the app to see it"))
                .put(new JSONObject()
                        .put("action", "displayOverlay")
                        .put("assetType", "overlay")
                        .put("assetId", "ovl-1")
                        .put("assetUrl", overlayUrl)
                        .put("when", "triggerFromNotification"));

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("from", "1234567890");
        // These ids are matched later on: sender-1 in the push store and in the asset queue, and
        // campaign-1 in the queue and in the tap intent.
        push.putExtra("d360", "true");
        push.putExtra("senderId", "sender-1");
        push.putExtra("campaignId", "campaign-1");
        push.putExtra("campaignStepId", "step-1");
        push.putExtra("actions", actions.toString());
        // As Android delivers it: to the app's dispatcher, which passes it on to the SDK's listener.
        Robolectric.buildService(GcmListenerServiceDispatcher.class, push).create().startCommand(0, 1);
        // The dispatcher is expected to forward the push by starting another service, so started
        // intents are skipped until one targets D360GcmListenerService by class name.
        Intent forwarded = shadowOf(app).getNextStartedService();
        while (forwarded != null
                && !D360GcmListenerService.class.getName().equals(forwarded.getComponent().getClassName())) {
            forwarded = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the dispatcher did not pass the push on to the SDK", forwarded);
        D360GcmListenerService listener = Robolectric.buildService(D360GcmListenerService.class, forwarded).create().startCommand(0, 1).get();

        // The listener takes the message on its own thread and stops when done.
        for (int i = 0; i < 100 && !shadowOf(listener).isStoppedBySelf(); i++) {
            // Polls at most 100 times at 50 ms each, about 5 seconds, for the listener to stop
            // itself; the test carries on even if it has not stopped.
            Thread.sleep(50);
        }
        // The push must be stored under its sender id before its actions are parsed.
        assertNotNull(PushDataSource.getInstance().getBySenderId("sender-1"));
        // Parsing the actions arrives as a second request-service intent; only after running it
        // does the test expect the downloads, the queue entry and the notification.
        runNextRequest(D360RequestService.ACTION_KEY_PARSE_ACTIONS);

        // The overlay's definition and image came from the stand-in and wait in the asset queue.
        assertEquals(1, server.getRequests("/overlays/spring-offer/").size());
        assertEquals(1, server.getRequests("/assets/spring-offer.png").size());
        // The queued overlay is looked up by its when value and must carry the push's campaign and
        // sender ids.
        AssetQueueModel queued = AssetQueueDataSource.getInstance().getLastRecord("triggerFromNotification");
        assertNotNull(queued);
        assertEquals("campaign-1", queued.getCampaignId());
        assertEquals("sender-1", queued.getSenderId());

        // The notification is shown, and its tap opens the app as a push launch.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, the one from the showNotification action.
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Spring offer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open the app to see it", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent behind contentIntent is what a tap would launch; its LAUNCH_TYPE and
        // campaignId extras mark it as a launch from this campaign's push.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("pushNotification", tap.getStringExtra("LAUNCH_TYPE"));
        assertEquals("campaign-1", tap.getStringExtra("campaignId"));
    }

    /** With native graphics a file that holds no image decodes to no bitmap, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void campaignPushShowsItsNotificationWhenItsPictureDoesNotDecode() throws Exception {
        // Same flow as the first test, but with one showNotification action whose customBigPicture
        // points at an asset served as image/webp.
        D360SdkCore.init(app, new D360ConfigContext(), "0a1b2c3d4e5f");

        // The picture comes down, but in a form the device cannot decode.
        String pictureUrl = server.addAsset("spring-offer.webp", "RIFF".getBytes("UTF-8"), "image/webp");
        // The served body is only a short header with no image data, so under native graphics the
        // decode yields no bitmap.
        JSONArray actions = new JSONArray()
                .put(new JSONObject()
                        .put("action", "showNotification")
                        .put("assetType", "notification")
                        .put("assetId", "ntf-2")
                        .put("subject", "Spring offer")
                        .put("message", "Open the app to see it")
                        .put("customBigPicture", pictureUrl));

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("from", "1234567890");
        push.putExtra("d360", "true");
        push.putExtra("senderId", "sender-2");
        push.putExtra("campaignId", "campaign-2");
        push.putExtra("campaignStepId", "step-2");
        push.putExtra("actions", actions.toString());
        Robolectric.buildService(GcmListenerServiceDispatcher.class, push).create().startCommand(0, 1);
        Intent forwarded = shadowOf(app).getNextStartedService();
        while (forwarded != null
                && !D360GcmListenerService.class.getName().equals(forwarded.getComponent().getClassName())) {
            forwarded = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the dispatcher did not pass the push on to the SDK", forwarded);
        D360GcmListenerService listener = Robolectric.buildService(D360GcmListenerService.class, forwarded).create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && !shadowOf(listener).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        // With no overlay action, only the parse request is run; the picture is still expected to
        // be fetched exactly once, and the notification to be posted with its title.
        runNextRequest(D360RequestService.ACTION_KEY_PARSE_ACTIONS);

        // The notification is shown without the picture.
        assertEquals(1, server.getRequests("/assets/spring-offer.webp").size());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Spring offer", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void zenlerenSdkRegistersTheDeviceAndSendsTheAppOpen() throws Exception {
        // On Wi-Fi with a charged battery; the device names its network "WIFI" (Robolectric's has no name).
        account.SignInDevice.INSTANCE.goOnWifiCharged(app);
        org.robolectric.util.ReflectionHelpers.setField(app.getSystemService(android.net.ConnectivityManager.class)
                .getActiveNetworkInfo(), "mTypeName", "WIFI");
        // README's example: the app starts the SDK with its options, and its activity comes to the front.
        SdkCore.getInstance().setContext(app).setSkdOptions(new D360Options("app-1", "0a1b2c3d4e5f")).init();
        // The channel is registered as the SDK's default before anything is posted; on API 26 and
        // above a notification needs a channel.
        android.app.NotificationChannel channel = new android.app.NotificationChannel("campaigns", "Campaigns", NotificationManager.IMPORTANCE_DEFAULT);
        app.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        D360.push().registerDefaultNotificationChannel(channel);
        // Resuming a fully set-up activity counts as the app coming to the front, which is what
        // yields the app-open event.
        D360.onResume(Robolectric.buildActivity(Activity.class).setup().get());

        // The SDK's queue asks its background service to flush; the service registers the device,
        // then sends the stored events.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 50 && !(names.contains("d360_register") && names.contains("d360_app_open")); i++) {
            // Eleven seconds of main-looper time is just over the 10 s flush interval counted in
            // the next test, so each round should fire at least one flush.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            Intent flush;
            // Every started intent is drained, but only those for D360BackgroundService are
            // handled, directly on the test thread.
            while ((flush = shadowOf(app).getNextStartedService()) != null) {
                if (D360BackgroundService.class.getName().equals(flush.getComponent().getClassName())) {
                    new D360BackgroundService().onHandleIntent(flush);
                }
            }
            Thread.sleep(100);
            names.clear();
            for (JSONObject event : server.getZenlerenEvents()) {
                names.add(event.optString("name"));
            }
        }
        assertTrue(names.toString(), names.contains("d360_register"));
        assertTrue(names.toString(), names.contains("d360_app_open"));
    }

    @Test
    public void zenlerenSdkPollsOnceAnIntervalAfterTheAppClosesAndOpensAgain() throws Exception {
        SdkCore.getInstance().setContext(app).setSkdOptions(new D360Options("app-1", "0a1b2c3d4e5f")).init();
        android.app.NotificationChannel channel = new android.app.NotificationChannel("campaigns", "Campaigns", NotificationManager.IMPORTANCE_DEFAULT);
        app.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        D360.push().registerDefaultNotificationChannel(channel);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The app opens, closes before the queue's first flush, and opens again.
        D360.onResume(activity);
        // Stopping within 2 s of looper time means the first flush has not come yet; if reopening
        // started a second schedule, the count below would go above three.
        D360.onStop(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        D360.onResume(activity);
        // Drains the intents started so far, so none of them counts as a flush.
        while (shadowOf(app).getNextStartedService() != null) {
        }

        // Over three flush intervals of 10 s the queue asks its service to flush three times.
        int flushes = 0;
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                // A flush is an EventQueueDirector.ACTION intent without EXTRA_EVENT; intents that
                // carry an event are single events and are not counted.
                if (EventQueueDirector.ACTION.equals(started.getAction())
                        && !started.hasExtra(EventQueueDirector.EXTRA_EVENT)) {
                    flushes++;
                }
            }
        }
        // Three steps of 10 s with one flush each gives 3; a duplicated schedule would give 6.
        assertEquals(3, flushes);
    }

    @Test
    public void aStoredTimestampIsReadBackWhole() {
        // The value 1734567890123 is above the int range, so reading it back unchanged shows the
        // long is stored without truncation.
        KeyValueStorage storage = new KeyValueStorage(app, "app-1").setLong("time", 1734567890123L);
        assertEquals(1734567890123L, storage.getLong("time"));
    }

    @Test
    public void anIndirectOpenConfigKeepsItsSourceAndSourceId() throws Exception {
        SdkConfigBroker broker = new SdkConfigBroker(app);
        JSONObject action = new JSONObject().put("params", new JSONObject().put("indirectOpenTimeSeconds", 600));
        // The second JSONObject describes how the update arrived; its source and senderId must end
        // up in the INDIRECT_OPEN section under the last-update transport mechanism fields.
        new UpdateIndirectOpenConfig(action, new JSONObject().put("source", "push").put("senderId", "sender-1"), broker).parse();
        JSONObject stored = broker.getConfigSection(SdkConfigBroker.ConfigSection.INDIRECT_OPEN);
        assertEquals("push", stored.getString(SdkConfigBroker.ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_SOURCE));
        assertEquals("sender-1", stored.getString(SdkConfigBroker.ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_ID));
    }

    @Test
    public void aRemovedIdIsNotReadBack() {
        ExternalStorage storage = new ExternalStorage(app, null);
        storage.save(ExternalStorage.PERSON_ID, "person-1");
        storage.remove(ExternalStorage.PERSON_ID);
        // After save then remove, the key must read back as null rather than as the old value.
        assertNull(storage.read(ExternalStorage.PERSON_ID));
    }
}
