package app.widget

import account.SignInDevice
import account.SignInDevice.idleUntil
import account.SignInDevice.onDevice
import account.SignInDevice.signIn
import account.SignInDevice.startApp
import account.StandInServers
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import de.meldalio.mail.ui.widget.TelekomWidgetReceiver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * Job 14, the home-screen widget: an account picked for a placed widget in the widget's
 * configuration, and the widget, updated by its sync worker, lists that account's inbox; set to all
 * accounts, it lists every account's inbox.
 */
// The app's own Application is not in the build yet, so Koin starts here with the app's modules.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TelekomWidgetTest {

    private var shownBefore = emptyList<ComposeView>()

    @After
    fun stop() {
        (ComposeScreen.views() - shownBefore.toSet()).forEach(ComposeView::disposeComposition)
        stopKoin()
    }

    @Test
    fun theLauncherSetsUpAPlacedWidgetForTheAccountPickedOnTheConfigurationScreen() {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager keeps the application of the test that started it first; the widget's work
        // runs with this test's, whose home screen has the widget.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor { it.run() }.build()))
        val koin = startApp(app)
        shownBefore = ComposeScreen.views()
        val accountId = signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        onDevice { koin.get<mail.sync.MailRepository>().refreshFolder(accountId, "INBOX") }
        // The launcher places the widget and starts the set-up activity that the provider info names
        // with the widget's id; the account picked there is the widget's.
        val shown = java.io.ByteArrayOutputStream()
        val device = standin.device.StartDriver(app, standin.device.StartApp.RobolectricHost(), java.io.PrintStream(shown, true))
        fun printed() = shown.toString(Charsets.UTF_8)
        fun screen() = printed().substringAfterLast("-- screen")
        device.act("widget")
        val widgetId = 1
        for (i in 0 until 40) if (!screen().contains("\"anna@mail.example\"")) device.act("wait 500")
        assertTrue(screen(), screen().startsWith(" (WidgetConfigurationActivity)") && screen().contains("\"anna@mail.example\""))
        device.act("tap anna@mail.example")

        // The set-up answers RESULT_OK with the id, so the launcher keeps the widget, which lists the inbox.
        for (i in 0 until 40) if (!screen().contains("\"Lunch on Friday\"")) device.act("wait 500")
        assertTrue(printed(), printed().contains("== widget $widgetId placed"))
        val widget = screen().substringAfter("[widget $widgetId .ui.widget.TelekomWidgetReceiver]")
        assertTrue(screen(), widget.contains("\"Your order has been sent\"") && widget.contains("\"Lunch on Friday\""))

        // A second widget set to all accounts lists the inboxes of every account, newest first.
        device.act("widget")
        for (i in 0 until 40) if (!screen().contains("\"all accounts\"")) device.act("wait 500")
        device.act("tap all accounts")
        fun allAccounts() = screen().substringAfter("[widget 2 .ui.widget.TelekomWidgetReceiver]", "")
        for (i in 0 until 40) if (!allAccounts().contains("\"Lunch on Friday\"")) device.act("wait 500")
        val subjects = Regex("\"(Your order has been sent|Lunch on Friday)\"").findAll(allAccounts()).map { it.groupValues[1] }.toList()
        assertTrue(allAccounts(), subjects == listOf("Your order has been sent", "Lunch on Friday"))

        // The launcher removes the widget: Android sends its provider the deleted broadcast, and the
        // widget's stored entry goes with it.
        val widgets = koin.get<mail.sync.ExtendedCrudRepository>()
        fun stored() = onDevice { (widgets.getAllAccounts() as app.loadstate.LoadResult.Success).data.map { it.widgetId } }
        assertTrue("${stored()}", widgetId in stored())
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(ComponentName(app, TelekomWidgetReceiver::class.java)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        idleUntil { widgetId !in stored() }
        assertTrue("${stored()}", widgetId !in stored())
    }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
    }
}
