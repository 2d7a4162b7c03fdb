package de.meldalio.mail.emma.widget;

import static org.junit.Assert.assertTrue;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.end;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBuild;

import de.meldalio.mail.EmmaApplication;
import standin.device.DeviceAccountManager;
import standin.device.DeviceAppWidgetManager;
import standin.device.DeviceCanvas;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.device.StartDriver;
import standin.spica.SpicaServer;

/**
 * The older program's home-screen widget on the tablet, placed by the launcher: set to one account
 * it lists that account's inbox between its header and footer, set to all accounts the inboxes of
 * both signed-in accounts; a pushed mail shows once its sync stored it, and a tap on its row opens
 * it in MainActivity's detail.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class,
        DeviceAppWidgetManager.class, DeviceCanvas.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderWidgetTest {

    /** The tablet, the one model whose widget the application leaves on. */
    @BeforeClass
    public static void onTheTablet() {
        ShadowBuild.setModel(EmmaApplication.PULSE_TABLET_MODEL_IDENTIFIER);
    }

    @Test
    public void thePlacedWidgetListsItsAccountsMailsAndOpensTheTappedOne() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.pushThroughDevice();
            s.openMain(null).awaitFolders();
            await(() -> s.server.getAccount("anna@mail.example").subscriptions.isEmpty() ? null : true);
            OlderSignIn.signIn("ben@mail.example", "ben-secret");

            ByteArrayOutputStream shown = new ByteArrayOutputStream();
            StartDriver device = new StartDriver(s.app, new StartApp.RobolectricHost(), new PrintStream(shown, true, StandardCharsets.UTF_8));
            device.act("widget");
            device.act("wait anna@mail.example");
            device.act("tap anna@mail.example");
            device.act("widget");
            device.act("wait widget setup all accounts");
            device.act("tap widget setup all accounts");

            // Anna's widget: the header, her inbox mails (sender, date, subject), the footer.
            String anna = widget(device, shown, 1, "\"Lunch on Friday\"");
            assertTrue(anna, anna.matches("(?s)\\s*\\[row][^\n]*\\s+"
                    + "\\[row] \"news@shop.example\" \"[^\"]+\" \"Your order has been sent\"\\s+"
                    + "\\[row] \"ben@mail.example\" \"[^\"]+\" \"Lunch on Friday\"\\s+"
                    + "\\[row] \"widget to inbox\"\\s*"));
            // All accounts: Ben's inbox mail among Anna's.
            String all = widget(device, shown, 2, "\"Holiday photos\"");
            assertTrue(all, all.contains("\"Your order has been sent\"") && all.contains("\"Lunch on Friday\""));

            // A mail pushed to Anna shows once its sync stored it; a tap on its row opens it.
            SpicaServer.Mail mail = new SpicaServer.Mail();
            mail.sender = new JSONObject().put("address", "carla@mail.example").put("name", "Carla Stein");
            mail.subject = "Concert tickets";
            s.server.deliver("anna@mail.example", "INBOX", mail);
            String arrived = widget(device, shown, 1, "\"Concert tickets\"");
            assertTrue(arrived, arrived.contains("[row] \"carla@mail.example\""));
            end(s.main);
            s.main = null;
            device.act("tap carla@mail.example");
            for (int i = 0; i < 60 && !opened(screen(shown)); i++) {
                device.act("wait 500");
            }
            assertTrue(screen(shown), opened(screen(shown)));
            int before = shown.toString(StandardCharsets.UTF_8).length();
            for (int i = 0; i < 5 && !shown.toString(StandardCharsets.UTF_8).substring(before).contains("== the app has closed"); i++) {
                device.act("back");
            }
        }
    }

    /** Whether the app's screen (without the notifications and widgets below it) shows Carla's mail in the detail pager. */
    private static boolean opened(String screen) {
        String app = screen.split("\n\\[(notification|widget) ")[0];
        return app.startsWith(" (MainActivity)\nfragment EmailDetailPagerFragment") && app.contains("\"Carla Stein\"") && app.contains("\"Concert tickets\"");
    }

    /** The last screen that the device printed. */
    private static String screen(ByteArrayOutputStream shown) {
        String printed = shown.toString(StandardCharsets.UTF_8);
        return printed.substring(printed.lastIndexOf("-- screen") + "-- screen".length());
    }

    /** The rows of the widget once they show text (a minute at most), as the launcher prints them. */
    private static String widget(StartDriver device, ByteArrayOutputStream shown, int widgetId, String text) throws InterruptedException {
        try {
            return await(() -> {
                device.act("screen");
                String rows = rowsOf(screen(shown), widgetId);
                return rows.contains(text) ? rows : null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in widget " + widgetId + ": " + screen(shown), e);
        }
    }

    private static String rowsOf(String screen, int widgetId) {
        String head = "[widget " + widgetId + " .emma.widget.WidgetProvider]";
        if (!screen.contains(head)) {
            return "";
        }
        String rows = screen.substring(screen.indexOf(head) + head.length());
        int next = rows.indexOf("\n[widget ");
        return next < 0 ? rows.substring(0, rows.lastIndexOf("--")) : rows.substring(0, next);
    }
}
