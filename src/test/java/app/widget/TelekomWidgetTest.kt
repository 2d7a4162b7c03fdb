package app.widget

import account.SignInDevice
import account.SignInDevice.idleUntil
import account.SignInDevice.onDevice
import account.SignInDevice.signIn
import account.SignInDevice.startApp
import account.StandInServers
import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import de.meldalio.mail.ui.widget.TelekomWidgetReceiver
import de.meldalio.mail.widget.WidgetConfigurationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.xmlpull.v1.XmlPullParser

/**
 * Job 14, the home-screen widget: an account picked for a placed widget in the widget's
 * configuration, and the widget, updated by its sync worker, lists that account's inbox.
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
        // The launcher places the widget and starts the set-up activity that the provider info names.
        val widgetId = 8
        val provider = ComponentName(app, TelekomWidgetReceiver::class.java)
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widgetId, provider)
        val info = app.packageManager.getReceiverInfo(provider, PackageManager.GET_META_DATA)
            .loadXmlMetaData(app.packageManager, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        while (info.next() != XmlPullParser.START_TAG) continue
        val configure = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure")
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setComponent(ComponentName(app.packageName, configure))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val activity = Robolectric.buildActivity(WidgetConfigurationActivity::class.java, intent).setup().get()

        // The set-up screen's rows, in the activity's own view.
        fun account() = ComposeScreen.nodes(ComposeScreen.views().last { it.context === activity }).firstOrNull { "anna@mail.example" in it.texts }
        idleUntil { account() != null }
        val shown = ComposeScreen.dump(ComposeScreen.views().last { it.context === activity })
        assertTrue(shown, ComposeScreen.click(account()!!))

        idleUntil { activity.isFinishing }
        assertEquals(shown, Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        fun widgetTexts() = (ComposeScreen.views() - shownBefore.toSet()).lastOrNull { it.context !== activity }?.let { ComposeScreen.nodes(it) }.orEmpty().flatMap { it.texts }
        idleUntil { "Lunch on Friday" in widgetTexts() }
        assertTrue("${widgetTexts()}", "Your order has been sent" in widgetTexts() && "Lunch on Friday" in widgetTexts())

        // The launcher removes the widget: Android sends its provider the deleted broadcast, and the
        // widget's stored entry goes with it.
        val widgets = koin.get<mail.sync.ExtendedCrudRepository>()
        fun stored() = onDevice { (widgets.getAllAccounts() as app.loadstate.LoadResult.Success).data.map { it.widgetId } }
        assertTrue("${stored()}", widgetId in stored())
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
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
