package de.meldalio.mail.emma.activities;

import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.await;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.end;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

/**
 * The older generation's compose and send: the mail list's new-mail button opens ComposeActivity,
 * the user types an address (no suggestion picked), a subject and a text and sends; the background
 * service hands the mail to the Spica stand-in, to go out to the typed address.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderComposeTest {

    @Test
    public void aMailToATypedAddressIsHandedToSpica() throws Exception {
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        SpicaServer server = new SpicaServer().start();
        OidcServer oidc = StartApp.signInServer(server, true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
            OlderSignIn.signIn("anna@mail.example", "anna-secret");

            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
            main.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            main.setup();
            await(() -> find(main.get().getWindow().getDecorView(), app.getString(R.string.folder_list_name_INBOX)));
            main.get().writeNewMail();
            Intent compose = shadowOf(main.get()).getNextStartedActivity();

            ActivityController<ComposeActivity> screen = Robolectric.buildActivity(ComposeActivity.class, compose);
            screen.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            screen.setup();
            shadowOf(Looper.getMainLooper()).idle();
            ComposeActivity activity = screen.get();
            ((TextView) activity.findViewById(R.id.fragment_content_message_compose_to_edittext)).setText("ben@mail.example");
            ((TextView) activity.findViewById(R.id.fragment_content_message_compose_subject_edittext)).setText("Cinema tonight");
            ((TextView) activity.findViewById(R.id.fragment_content_message_compose_body_edittext)).setText("Shall we go at eight?");
            shadowOf(activity).clickMenuItem(R.id.menu_send_mail);

            // The app sends with the stand-in's send delay: the mail waits there to go out.
            SpicaServer.Mail sent = await(() -> server.getPendingSends().isEmpty() ? null : server.getPendingSends().get(0));
            assertEquals("Cinema tonight", sent.subject);
            assertTrue(sent.text, sent.text.contains("Shall we go at eight?"));
            assertEquals("ben@mail.example", sent.to.getJSONObject(0).getString("address"));
            end(screen);
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }

    @Test
    public void aReplyFromTheOpenMailGoesToItsSender() throws Exception {
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        SpicaServer server = new SpicaServer().start();
        OidcServer oidc = StartApp.signInServer(server, true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
            OlderSignIn.signIn("anna@mail.example", "anna-secret");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
            main.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            main.setup();
            View root = main.get().getWindow().getDecorView();
            // MainActivity opens on the inbox.
            tap(await(() -> find(root, "Lunch on Friday")));
            await(() -> root.<View>findViewById(R.id.floating_button_email_detail_view)).performClick();
            Intent reply = shadowOf(main.get()).getNextStartedActivity();

            ActivityController<ComposeActivity> screen = Robolectric.buildActivity(ComposeActivity.class, reply);
            screen.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            screen.setup();
            ComposeActivity activity = screen.get();
            await(() -> ((TextView) activity.findViewById(R.id.fragment_content_message_compose_to_edittext)).length() > 0 ? true : null);
            shadowOf(activity).clickMenuItem(R.id.menu_send_mail);

            SpicaServer.Mail sent = await(() -> server.getPendingSends().isEmpty() ? null : server.getPendingSends().get(0));
            assertEquals("ben@mail.example", sent.to.getJSONObject(0).getString("address"));
            assertTrue(sent.subject, sent.subject.endsWith("Lunch on Friday"));
            end(screen);
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }

    /**
     * Recall from the Sent folder: a mail just sent lies there at once; its detail's recall takes it
     * back, the compose screen opens the draft with its recipient, subject and text, and sent again
     * it goes to the stand-in once more.
     */
    @Test
    public void aRecalledSentMailOpensAsDraftAndGoesOutAgain() throws Exception {
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        SpicaServer server = new SpicaServer().start();
        OidcServer oidc = StartApp.signInServer(server, true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
            OlderSignIn.signIn("anna@mail.example", "anna-secret");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
            main.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            main.setup();
            View root = main.get().getWindow().getDecorView();
            String sentFolder = app.getString(R.string.folder_list_name_SENT);
            // The account opens on its inbox, or on its folder list.
            await(() -> find(root, "Lunch on Friday") != null || find(root, sentFolder) != null ? true : null);
            main.get().writeNewMail();
            ActivityController<ComposeActivity> screen = Robolectric.buildActivity(ComposeActivity.class, shadowOf(main.get()).getNextStartedActivity());
            screen.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            screen.setup();
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) screen.get().findViewById(R.id.fragment_content_message_compose_to_edittext)).setText("ben@mail.example");
            ((TextView) screen.get().findViewById(R.id.fragment_content_message_compose_subject_edittext)).setText("Cinema tonight");
            ((TextView) screen.get().findViewById(R.id.fragment_content_message_compose_body_edittext)).setText("Shall we go at eight?");
            shadowOf(screen.get()).clickMenuItem(R.id.menu_send_mail);
            await(() -> server.getPendingSends().isEmpty() ? null : true);
            end(screen);

            // The folder list's Sent, the sent mail's detail, and its menu's recall.
            if (find(root, sentFolder) == null) {
                main.get().onBackPressed();
            }
            View sent = await(() -> find(root, sentFolder));
            while (!sent.isClickable() && !(sent.getParent() instanceof android.widget.AdapterView)) {
                sent = (View) sent.getParent();
            }
            if (sent.isClickable()) {
                sent.performClick();
            } else {
                android.widget.AdapterView<?> folders = (android.widget.AdapterView<?>) sent.getParent();
                folders.performItemClick(sent, folders.getPositionForView(sent), folders.getItemIdAtPosition(folders.getPositionForView(sent)));
            }
            tap(await(() -> find(root, "Cinema tonight")));
            await(() -> main.get().getSupportFragmentManager().findFragmentByTag("EmailDetailPagerFragment"));
            shadowOf(main.get()).clickMenuItem(R.id.menu_recall);

            Intent draft = await(() -> {
                Intent next = shadowOf(main.get()).getNextStartedActivity();
                return next != null && "de.meldalio.mail.intent.action.ACTION_COMPOSE_DRAFT".equals(next.getAction()) ? next : null;
            });
            screen = Robolectric.buildActivity(ComposeActivity.class, draft);
            screen.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            screen.setup();
            ComposeActivity activity = screen.get();
            TextView text = activity.findViewById(R.id.fragment_content_message_compose_body_edittext);
            await(() -> text.getText().toString().contains("Shall we go at eight?") ? true : null);
            assertEquals("Cinema tonight", ((TextView) activity.findViewById(R.id.fragment_content_message_compose_subject_edittext)).getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.fragment_content_message_compose_to_edittext)).getText().toString().contains("ben@mail.example"));
            shadowOf(activity).clickMenuItem(R.id.menu_send_mail);

            // The recalled send is gone; the one sent again waits to go out to the same address.
            SpicaServer.Mail again = await(() -> server.getPendingSends().isEmpty() ? null : server.getPendingSends().get(0));
            assertEquals("Cinema tonight", again.subject);
            assertEquals("ben@mail.example", again.to.getJSONObject(0).getString("address"));
            end(screen);
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }

    private static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
