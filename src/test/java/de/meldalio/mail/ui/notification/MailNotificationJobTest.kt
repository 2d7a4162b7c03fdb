package de.meldalio.mail.ui.notification

import account.SignInDevice
import account.SignInDevice.idleUntil
import account.SignInDevice.onDevice
import account.SignedInProgram
import account.StandInServers
import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.service.notification.StatusBarNotification
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.first
import mail.model2.AccountEntity
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import org.json.JSONObject
import java.io.OutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.device.DevicePush
import standin.device.StartApp
import standin.sdk.SdkCampaignServer
import standin.spica.SpicaServer

/**
 * Jobs 13 and 5 from a notification: once notifications are switched on for an account, a new
 * mail at the server, pushed to the device, posts a notification through the app's push service,
 * its worker and its notifier; the account's summary opens the inbox, and the mail's notification
 * opens the mail and leaves the tray. The notification's actions mark a mail read or delete it at
 * the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@ConscryptMode(ConscryptMode.Mode.OFF)
class MailNotificationJobTest {

    /** The campaign SDKs' stand-in, which the app's start reaches. */
    private var sdkServer: SdkCampaignServer? = null

    @After
    fun stop() {
        sdkServer?.stop()
        stopKoin()
    }

    @Test
    fun aNewMailsNotificationOpensTheMail() {
        val app = RuntimeEnvironment.getApplication()
        sdkServer = SdkCampaignServer().start()
        val program = SignedInProgram(app, servers.oidc, "anna@mail.example", "anna-secret")
        val device = program.device
        val koin = GlobalContext.get()
        val push = DevicePush(app, StartApp.RobolectricHost(), PrintStream(program.shown, true))
        servers.spica.setPushGateway(push)
        // The device hands the app its messaging token, which the subscription names.
        val token = com.google.firebase.iid.FirebaseInstanceId.getInstance().instanceId.result.token
        push.newToken()
        repeat(20) { if (deviceId(koin) != token) device.act("wait 250") }
        switchNotificationsOn(koin, "anna@mail.example")

        arrive("anna@mail.example", "Tickets for Saturday", "Row 7, seats 12 and 13.")
        repeat(40) { if (tray(app).size < 2) device.act("wait 500") }
        assertTrue(program.shown.toString(Charsets.UTF_8).contains("== push to $token: "))
        assertEquals(2, tray(app).size)
        val summary = tray(app).single { it.notification.flags and android.app.Notification.FLAG_GROUP_SUMMARY != 0 }
        val posted = tray(app).single { it.tag != summary.tag }
        assertEquals("Tickets for Saturday - Row 7, seats 12 and 13.", posted.notification.extras.getCharSequence("android.text").toString())

        // The summary (showing the account's address) opens the account's inbox, which lists the new mail.
        val inbox = open(program, "notification anna@mail.example") { it.contains("tag=mailbox_route") && it.contains("\"Tickets for Saturday\" tag=email_subject") }
        assertTrue(inbox, inbox.contains("tag=mailbox_route") && inbox.contains("\"Tickets for Saturday\" tag=email_subject"))

        // The mail's notification opens the mail; it and the summary leave the tray.
        val detail = open(program, "notification Tickets for Saturday") { it.contains("tag=email_body") }
        assertTrue(detail, detail.contains("tag=mail_detail") && detail.contains("\"Tickets for Saturday\" desc=\"subject description\" tag=email_subject"))
        assertEquals(emptyList<StatusBarNotification>(), tray(app))
    }

    /** The notification's mark-read and delete actions act on the mail at the server. */
    @Test
    @Config(application = Application::class)
    fun theNotificationsActionsMarkReadAndDelete() {
        val app = RuntimeEnvironment.getApplication()
        SignInDevice.goOnline(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val koin = SignInDevice.startApp(app)
        SignInDevice.signIn(koin, app, servers.oidc, "ben@mail.example", "ben-secret")
        servers.spica.setPushGateway(DevicePush(app, StartApp.RobolectricHost(), PrintStream(OutputStream.nullOutputStream())))
        switchNotificationsOn(koin, "ben@mail.example")
        // Two pushes at once: each mail gets a notification of its own beside the summary.
        val first = arrive("ben@mail.example", "Minutes of the meeting", "Attached are the minutes.")
        val second = arrive("ben@mail.example", "Win a cruise", "Click here.")
        idleUntil { tray(app).size == 3 }
        assertTrue("read before the action", !first.seen)

        val device = standin.device.StartDriver(app, standin.device.StartApp.RobolectricHost(), java.io.PrintStream(java.io.ByteArrayOutputStream()))
        device.act("notification Minutes of the meeting / notification action mark as read")
        device.act("notification Win a cruise / notification action delete")
        val server = servers.spica.getAccount("ben@mail.example")
        idleUntil { first.seen && server.folders.getValue("INBOX").mails.none { it === second } }
        assertTrue(server.folders.getValue("INBOX/Trash").mails.any { it.subject == "Win a cruise" })
        idleUntil { tray(app).isEmpty() }
    }

    /**
     * Notifications switched on for the account, as the settings' switch does it: the app
     * subscribes at the server, which keeps the subscription with the account's hash.
     */
    private fun switchNotificationsOn(koin: Koin, email: String): AccountEntity {
        val accounts = koin.get<AccountRepository>()
        val account = onDevice { accounts.observeAccountList().first { it is LoadResult.Success } as LoadResult.Success<List<AccountEntity>> }
            .data.single { it.email == email }
        val subscribed = onDevice { koin.get<NotificationRepository>().subscribeAccount(AccountId(account.id)) }
        assertTrue("not subscribed: $subscribed", subscribed is LoadResult.Success)
        return account
    }

    /** The device id that the app's settings hold for its push subscriptions. */
    private fun deviceId(koin: Koin): String = onDevice {
        (koin.get<mail.sync.AppSettingRepository>().observeAppSettings().first { it is LoadResult.Success } as LoadResult.Success).data.notificationDeviceId
    }

    /** A mail that arrives at the server in the account's inbox, which pushes it to the device. */
    private fun arrive(email: String, subject: String, text: String): SpicaServer.Mail {
        val mail = SpicaServer.Mail()
        mail.sender = JSONObject().put("address", "carla@elsewhere.example").put("name", "Carla")
        mail.subject = subject
        mail.text = text
        return servers.spica.deliver(email, "INBOX", mail)
    }

    private fun tray(app: Application) =
        app.getSystemService(NotificationManager::class.java)!!.activeNotifications.toList()

    /**
     * The screen of the activity that the device's tap on a notification started, once it shows
     * what shows is waiting for (20 s at most).
     */
    private fun open(program: SignedInProgram, tap: String, shows: (String) -> Boolean): String {
        fun printed() = program.shown.toString(Charsets.UTF_8)
        val launches = printed().split("== launch").size
        program.device.act(tap)
        repeat(40) {
            if (printed().split("== launch").size == launches || !shows(program.screen)) program.device.act("wait 500")
        }
        assertTrue(printed(), printed().split("== launch").size > launches)
        return program.screen
    }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
    }
}
