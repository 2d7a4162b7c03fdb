package mail.mailbox

import account.SignInDevice
import account.SignInDevice.idleUntil
import account.SignInDevice.signIn
import account.SignInDevice.startApp
import account.StandInServers
import mail.mailbox.MailboxOnScreen.act
import mail.mailbox.MailboxOnScreen.mailboxViewModel
import mail.mailbox.MailboxOnScreen.showRoute
import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import app.auth2.OidcConfig
import app.di.AppModules
import org.junit.ClassRule
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.mail.list2.MailboxUIState
import app.mail.model.UiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import mail.model2.MailEntity
import mail.model2.OutboxMailState
import mail.sync.MailRepository
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import okhttp3.internal.platform.Platform
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import de.meldalio.mail.TelekomMailApplication
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import standin.device.StartApp
import standin.device.StartDriver
import standin.spica.SpicaServer

/**
 * Job 4, the mail list of a folder: an account signed in, its inbox listed by the mailbox route
 * from the Spica server, and a refresh that brings a newly arrived mail into the list and takes out
 * one deleted on the server. Job 5: a mail tapped in the list opens with its text. Job 8: a swipe
 * and the selection bar's delete reach the server.
 */
// The app's own Application is not in the build yet, so Koin starts here with the app's modules.
// The JVM's own TLS provider talks to the sign-in server, as in AccountRepositorySignInTest.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MailboxMailListTest {

    private var view: ComposeView? = null

    @After
    fun stop() {
        view?.disposeComposition()
        stopKoin()
    }

    @Test
    fun theInboxShowsTheServersMailsAndARefreshBringsTheNewOnes() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        val accountId = signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")

        val mailbox = mailboxViewModel(koin, accountId)
        // The route's refresh, as the mail list's pull to refresh runs it.
        mailbox.mailDetailController.refresh()
        assertEquals(listOf("Your order has been sent", "Lunch on Friday"), waitForSubjects(mailbox) { it.size == 2 })
        view = showRoute(app, mailbox)
        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByText("Your order has been sent"))
        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByText("Lunch on Friday"))

        // Meanwhile a mail arrives and another is deleted on the server.
        val mail = SpicaServer.Mail()
        mail.sender = JSONObject().put("address", "carla@mail.example").put("name", "Carla Weber")
        mail.subject = "Agenda for Monday"
        spicaServer.deliver("anna@mail.example", "INBOX", mail)
        val inbox = spicaServer.getAccount("anna@mail.example").folders.getValue("INBOX")
        synchronized(spicaServer) { inbox.mails.removeAll { it.subject == "Lunch on Friday" } }

        mailbox.mailDetailController.refresh()
        assertEquals(listOf("Agenda for Monday", "Your order has been sent"), waitForSubjects(mailbox) { "Agenda for Monday" in it })
        // The route collects the state on the main looper.
        idleUntil { ComposeScreen.findByText("Agenda for Monday") != null }
        assertNull(ComposeScreen.dump(), ComposeScreen.findByText("Lunch on Friday"))
        // The mail known before the refresh keeps its preview.
        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByText("Your parcel left our store today."))

        // Job 4, another folder: opened from the folder list, its mails come from the server.
        val figures = SpicaServer.Mail()
        figures.sender = JSONObject().put("address", "carla@mail.example")
        figures.subject = "Quarterly figures"
        spicaServer.deliver("anna@mail.example", "INBOX/Work/Projects", figures)
        SignInDevice.goOnline(app)
        mailbox.folderListController.refreshFolders()
        act { ComposeScreen.click(ComposeScreen.findByTag("mailbox_folder_title")!!) }
        idleUntil { ComposeScreen.findByTag("folder_list_row:INBOX/Work/Projects") != null }
        act { ComposeScreen.click(ComposeScreen.findByTag("folder_list_row:INBOX/Work/Projects")!!) }
        assertEquals(listOf("Quarterly figures"), waitForSubjects(mailbox) { it.isNotEmpty() })
    }

    /**
     * A mail tapped in the list opens with its text from the server and is marked read there; the
     * list keeps it, shown as read, once the server has answered.
     */
    @Test
    fun anOpenedMailIsReadOnTheServerAndStaysInTheList() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        val accountId = signIn(koin, app, oidcServer, "ben@mail.example", "ben-secret")
        val mailbox = mailboxViewModel(koin, accountId)
        mailbox.mailDetailController.refresh()
        assertEquals(listOf("Holiday photos"), waitForSubjects(mailbox) { it.isNotEmpty() })
        val photos = spicaServer.getAccount("ben@mail.example").folders.getValue("INBOX").mails.single()
        assertFalse(photos.seen)

        view = showRoute(app, mailbox)
        assertTrue(ComposeScreen.click(ComposeScreen.findByText("Holiday photos")!!))
        val end = System.currentTimeMillis() + 20_000
        while ((!photos.seen || mails(mailbox.uiState.value).single().detail == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(photos.seen)
        // The mail detail screen shows the body in its web view.
        idleUntil { ComposeScreen.findByTag("email_body") != null }
        assertEquals("Ben, here are the photos from our trip.", mails(mailbox.uiState.value).single().detail!!.body!!.plainText)
        // The stored mail, as the list reads it again.
        mailbox.mailListController.getMailList("INBOX")
        val shown = waitForSubjects(mailbox) { it.isNotEmpty() && mails(mailbox.uiState.value).all { mail -> mail.isRead } }
        assertEquals(listOf("Holiday photos"), shown)
        assertTrue(mails(mailbox.uiState.value).single().isRead)
    }

    /**
     * Job 8 from the list: a read mail swiped in the list turns unread on the server; then selected
     * with a long tap and deleted from the selection bar, it moves to the server's Trash.
     */
    @Test
    fun aSwipedMailTurnsUnreadAndADeletedOneMovesToTrashOnTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        val accountId = signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        val mailbox = mailboxViewModel(koin, accountId, "INBOX/Work")
        mailbox.mailDetailController.refresh()
        assertEquals(listOf("Minutes of the meeting"), waitForSubjects(mailbox) { it.isNotEmpty() })
        val folders = spicaServer.getAccount("anna@mail.example").folders
        val minutes = folders.getValue("INBOX/Work").mails.single()
        assertTrue(minutes.seen)

        view = showRoute(app, mailbox)
        assertTrue(ComposeScreen.dump(), ComposeScreen.customAction(ComposeScreen.findByText("Minutes of the meeting")!!, "mark as unread"))
        idleUntil { !minutes.seen }
        assertFalse(minutes.seen)

        assertTrue(ComposeScreen.longClick(ComposeScreen.findByText("Minutes of the meeting")!!))
        idleUntil { ComposeScreen.findByTag("app_top_bar_action_delete") != null }
        val delete = ComposeScreen.findByTag("app_top_bar_action_delete")
        assertNotNull(ComposeScreen.dump(), delete)
        assertTrue(ComposeScreen.click(delete!!))
        idleUntil { folders.getValue("INBOX/Trash").mails.any { it.subject == "Minutes of the meeting" } }
        assertEquals(listOf("Minutes of the meeting"), folders.getValue("INBOX/Trash").mails.map { it.subject })
        assertTrue(folders.getValue("INBOX/Work").mails.isEmpty())
        // The folder, empty now, says so.
        idleUntil { ComposeScreen.findByText("empty mail state") != null }
        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByText("empty mail state"))
    }

    /**
     * Job 4, the outbox: a mail waiting to be sent shows the outbox in the folder list; tapped, the
     * outbox lists the mail under its own name.
     */
    @Test
    fun theOutboxTappedInTheFolderListShowsItsNameAndItsMail() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        SignInDevice.goOnline(app)
        val accountId = signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        val waiting = MailEntity(subject = "Waiting to go", outboxMailState = OutboxMailState.OFFLINE_PENDING)
        runBlocking { koin.get<MailRepository>().saveDraftMail(accountId, waiting) }
        val mailbox = mailboxViewModel(koin, accountId)
        mailbox.folderListController.refreshFolders()
        view = showRoute(app, mailbox)
        assertTrue(ComposeScreen.click(ComposeScreen.findByTag("mailbox_folder_title")!!))
        idleUntil { ComposeScreen.findByText("folder outbox") != null }
        val outbox = ComposeScreen.findByText("folder outbox")
        assertNotNull(ComposeScreen.dump(), outbox)
        assertTrue(ComposeScreen.click(outbox!!))
        idleUntil { ComposeScreen.findByText("Waiting to go") != null }
        assertEquals("INBOX/OUTBOX", mailbox.uiState.value.selectedFolder.folder)
        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByText("INBOX/OUTBOX"))
        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByText("Waiting to go"))
    }

    /**
     * Job 4 from the program's start: once Anna has signed in, her inbox lists her mails; a mail
     * that arrives meanwhile at the server shows after the top bar's refresh.
     */
    @Test
    @Config(application = TelekomMailApplication::class)
    fun fromTheStartARefreshShowsAMailThatArrivedMeanwhile() {
        val app = RuntimeEnvironment.getApplication()
        val workManager = WorkManagerImpl.getInstance()
        try {
            SignInDevice.installBrowser(app)
            SignInDevice.goOnline(app)
            SignInDevice.goOnWifiCharged(app)
            // WorkManager as the app's process starts it, over this test's device.
            WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
            val shown = ByteArrayOutputStream()
            val device = StartDriver(app, StartApp.RobolectricHost(), PrintStream(shown, true))
            device.setSignIn { url, email, password -> oidcServer.authorize(url, email, password) }
            device.start()
            waitForScreen(device, shown) { "welcome_continue_to_app" in it }
            device.act("tap welcome continue to app")
            waitForScreen(device, shown) { "[permission dialog]" in it }
            device.act("allow")
            device.act("signin anna@mail.example anna-secret")
            assertTrue(lastScreen(shown), waitForScreen(device, shown) { "Your order has been sent" in it })

            val mail = SpicaServer.Mail()
            mail.sender = JSONObject().put("address", "carla@mail.example").put("name", "Carla Weber")
            mail.subject = "Agenda for Monday"
            spicaServer.deliver("anna@mail.example", "INBOX", mail)
            device.act("tap top bar refresh")
            assertTrue(lastScreen(shown), waitForScreen(device, shown) { "Agenda for Monday" in it && "Your order has been sent" in it })
        } finally {
            WorkManagerImpl.setDelegate(workManager)
            // The other tests find Anna's inbox as before.
            val inbox = spicaServer.getAccount("anna@mail.example").folders.getValue("INBOX")
            synchronized(spicaServer) { inbox.mails.removeAll { it.subject == "Agenda for Monday" } }
        }
    }

    /** Waits, up to ten seconds, for the screen that the device prints to pass the check. */
    private fun waitForScreen(device: StartDriver, shown: ByteArrayOutputStream, check: (String) -> Boolean): Boolean {
        for (i in 0 until 20) {
            if (check(lastScreen(shown))) return true
            device.act("wait 500")
        }
        return check(lastScreen(shown))
    }

    private fun lastScreen(shown: ByteArrayOutputStream): String {
        val all = shown.toString(Charsets.UTF_8)
        return all.substring(maxOf(0, all.lastIndexOf("-- screen")))
    }

    /** The subjects of the mail list once they pass the check, in the list's order. */
    private fun waitForSubjects(mailbox: MailboxViewModel2, check: (List<String?>) -> Boolean): List<String?> {
        val end = System.currentTimeMillis() + 20_000
        var subjects = subjects(mailbox.uiState.value)
        while (!check(subjects) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            subjects = subjects(mailbox.uiState.value)
        }
        return subjects
    }

    private fun mails(state: MailboxUIState) = state.mailListState.mails.orEmpty().filterIsInstance<UiModel.MailUiModel>()

    private fun subjects(state: MailboxUIState) = mails(state).map { it.subject }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
    }
}
