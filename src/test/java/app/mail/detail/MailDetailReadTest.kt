package app.mail.detail

import account.SignInDevice
import account.SignInDevice.goOnline
import account.SignInDevice.idleUntil
import account.SignInDevice.onDevice
import account.SignInDevice.signIn
import account.SignInDevice.startApp
import account.StandInServers
import mail.mailbox.MailboxOnScreen.mailboxViewModel
import mail.mailbox.MailboxOnScreen.showRoute
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.auth2.OidcConfig
import app.loadstate.LoadResult
import app.mail.model.UiModel
import de.meldalio.mail.localstorage.fileprovider.TelekomFileProvider
import mail.mailbox.MailboxViewModel2
import mail.model2.AttachmentEntity
import mail.model2.ContentStatus
import mail.sync.MailRepository
import org.json.JSONObject
import org.jsoup.Jsoup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import standin.spica.SpicaServer

/**
 * Job 5, reading a mail: a mail opened from the mailbox route shows in the mail detail screen with
 * its text from the server, and a tap on its attachment downloads it through the download worker
 * into the app's files; a tap on the stored attachment opens it in a viewer through the file
 * provider; its expanded header names the sender's and the recipients' addresses. A mailing list's
 * mail is unsubscribed from through the top bar's menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MailDetailReadTest {

    private var view: ComposeView? = null

    @After
    fun stop() {
        view?.disposeComposition()
        // A sent receipt's worker waits while the server holds the mail; it ends with its test.
        androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
        stopKoin()
    }

    @Test
    fun anOpenedMailShowsItsTextAndItsAttachmentDownloads() {
        val app = RuntimeEnvironment.getApplication()
        goOnline(app)
        // The app's file provider, as Android starts it with the app's process.
        val provider = app.packageManager.resolveContentProvider(app.packageName + ".fileprovider", PackageManager.GET_META_DATA)!!
        Robolectric.buildContentProvider(TelekomFileProvider::class.java).create(provider)
        val koin = startApp(app)
        val accountId = signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        val mailbox = mailboxViewModel(koin, accountId)
        mailbox.mailDetailController.refresh()
        idleUntil { mails(mailbox).any { it.subject == "Your order has been sent" } }

        view = showRoute(app, mailbox)
        assertTrue(ComposeScreen.click(ComposeScreen.findByText("Your order has been sent")!!))
        idleUntil { mails(mailbox).single { it.subject == "Your order has been sent" }.detail != null }
        // The detail screen composes what the state holds, later on a busy machine.
        idleUntil { ComposeScreen.flush(); ComposeScreen.findByTag("email_subject") != null }
        // The first commit's detail screen: the subject, and the text in the body's web view.
        assertTrue(ComposeScreen.dump(), ComposeScreen.findByTag("email_subject")!!.texts.contains("Your order has been sent"))
        assertNotNull(ComposeScreen.findByTag("email_body"))
        assertEquals("Your parcel left our store today.", mails(mailbox).single { it.subject == "Your order has been sent" }.detail!!.body!!.plainText)
        // The expanded header names the sender's and the recipients' addresses.
        assertTrue(ComposeScreen.click(ComposeScreen.findByTag("mail_detail_expand_view_icon")!!))
        idleUntil { ComposeScreen.flush(); ComposeScreen.findByTag("sender_details_from_address") != null }
        assertEquals(listOf("Shop News <news@shop.example>"), ComposeScreen.findByTag("sender_details_from_address")!!.texts)
        assertEquals(listOf("anna@mail.example"), ComposeScreen.findByTag("sender_details_to_address")!!.texts)

        assertTrue(ComposeScreen.click(ComposeScreen.findByText("invoice.txt")!!))
        val mailId = mails(mailbox).single { it.subject == "Your order has been sent" }.id
        val repository = koin.get<MailRepository>()
        var stored: AttachmentEntity? = null
        idleUntil {
            val mail = onDevice { repository.getMail(accountId, mailId) }
            stored = (mail as? LoadResult.Success)?.data?.attachments?.filterIsInstance<AttachmentEntity>()?.singleOrNull()
            stored?.fullAttachmentStatus == ContentStatus.Available
        }
        // The mail that stores its attachment's file stays in its folder.
        assertEquals("INBOX", (onDevice { repository.getMail(accountId, mailId) } as LoadResult.Success).data.folder)
        val bytes = onDevice { koin.get<TelekomFileProvider>().readFileBytes(stored!!.fullPath) }
        assertEquals("Invoice 4711: 19.90 EUR", bytes?.toString(Charsets.UTF_8))

        // Stored now, a tap opens it in a viewer through the file provider's URI.
        assertTrue(ComposeScreen.click(ComposeScreen.findByText("invoice.txt")!!))
        var viewer: Intent? = null
        idleUntil { viewer = shadowOf(app).peekNextStartedActivity(); viewer != null }
        assertEquals(Intent.ACTION_VIEW, viewer!!.action)
        assertEquals("text/plain", viewer!!.type)
        val opened = app.contentResolver.openInputStream(viewer!!.data!!)!!.use { it.readBytes() }
        assertEquals("Invoice 4711: 19.90 EUR", opened.toString(Charsets.UTF_8))
    }

    /**
     * A mailing list's mail offers to unsubscribe; once confirmed, the app posts to the list's
     * one-click address.
     */
    @Test
    fun aMailingListIsUnsubscribedWithOneClick() {
        val app = RuntimeEnvironment.getApplication()
        goOnline(app)
        val koin = startApp(app)
        val mail = SpicaServer.Mail()
        mail.sender = JSONObject().put("address", "letter@club.example").put("name", "Club Letter")
        mail.subject = "Club news of December"
        mail.text = "The club meets on Tuesday."
        mail.listUnsubscribe = JSONObject().put("method", "ONE_CLICK").put("uri", spicaServer.listUnsubscribeUrl("club-news"))
        spicaServer.deliver("ben@mail.example", "INBOX", mail)
        val accountId = signIn(koin, app, oidcServer, "ben@mail.example", "ben-secret")
        val mailbox = mailboxViewModel(koin, accountId)
        mailbox.mailDetailController.refresh()
        idleUntil { mails(mailbox).any { it.subject == "Club news of December" } }
        view = showRoute(app, mailbox)
        assertTrue(ComposeScreen.click(ComposeScreen.findByText("Club news of December")!!))
        idleUntil { mails(mailbox).single { it.subject == "Club news of December" }.detail != null }
        idleUntil { ComposeScreen.flush(); ComposeScreen.findByTag("app_top_bar_overflow_menu_icon") != null }
        // Unsubscribe stands in the top bar's overflow menu.
        assertTrue(ComposeScreen.click(ComposeScreen.findByTag("app_top_bar_overflow_menu_icon")!!))
        idleUntil { ComposeScreen.flush(); ComposeScreen.findByText("list unsubscribe") != null }

        assertTrue(ComposeScreen.click(ComposeScreen.findByText("list unsubscribe")!!))
        idleUntil { ComposeScreen.flush(); ComposeScreen.findByText("dialog confirm") != null }
        assertTrue(ComposeScreen.click(ComposeScreen.findByText("dialog confirm")!!))
        idleUntil { spicaServer.getUnsubscribed().isNotEmpty() }
        assertEquals(listOf("club-news"), spicaServer.getUnsubscribed())
    }

    /**
     * A mail that asks for a read receipt asks the reader when opened; confirmed, the receipt
     * reaches its sender. A draft tapped in Drafts opens in the compose screen, by its id and
     * without an action.
     */
    @Test
    fun aReadReceiptAskedForReachesTheSenderAndADraftOpensInCompose() {
        val app = RuntimeEnvironment.getApplication()
        goOnline(app)
        val koin = startApp(app)
        val mail = SpicaServer.Mail()
        mail.sender = JSONObject().put("address", "anna@mail.example").put("name", "Anna Lorenz")
        mail.to.put(JSONObject().put("address", "ben@mail.example"))
        mail.subject = "Contract signed?"
        mail.dispositionNotificationTo = "anna@mail.example"
        spicaServer.deliver("ben@mail.example", "INBOX", mail)
        val draft = SpicaServer.Mail()
        draft.sender = JSONObject().put("address", "ben@mail.example")
        draft.subject = "Notes for Monday"
        spicaServer.deliver("ben@mail.example", "INBOX/Drafts", draft)
        val accountId = signIn(koin, app, oidcServer, "ben@mail.example", "ben-secret")
        val mailbox = mailboxViewModel(koin, accountId)
        idleUntil { mails(mailbox).any { it.subject == "Contract signed?" } }
        val composed = mutableListOf<Pair<String, Any?>>()
        view = showRoute(app, mailbox) { id, action -> composed += id to action }

        assertTrue(ComposeScreen.click(ComposeScreen.findByText("Contract signed?")!!))
        idleUntil { ComposeScreen.flush(); ComposeScreen.findByText("read receipt") != null }
        assertTrue(ComposeScreen.click(ComposeScreen.findByText("dialog confirm")!!))
        // The account may recall the receipt too: the server holds it for 13 s.
        idleUntil(30_000) { synchronized(spicaServer) { spicaServer.getAccount("anna@mail.example").folders.getValue("INBOX").mails.any { it.subject == "Contract signed?" } } }

        mailbox.navigateBack()
        mailbox.folderListController.refreshFolders()
        idleUntil { mailbox.uiState.value.folderListState.folders.orEmpty().any { it.folder == "INBOX/Drafts" } }
        mailbox.folderListController.navigateToFolder("INBOX/Drafts")
        idleUntil { mails(mailbox).any { it.subject == "Notes for Monday" } && ComposeScreen.findByText("Notes for Monday") != null }
        assertTrue(ComposeScreen.click(ComposeScreen.findByText("Notes for Monday")!!))
        assertEquals(listOf(mails(mailbox).single { it.subject == "Notes for Monday" }.id to null), composed)
    }

    /** A plain text mail shows its text as written, words in angle brackets too. */
    @Test
    @Config(shadows = [PageWebView::class])
    fun aPlainTextMailShowsWordsInAngleBracketsAsText() {
        val app = RuntimeEnvironment.getApplication()
        goOnline(app)
        val koin = startApp(app)
        val mail = SpicaServer.Mail()
        mail.sender = JSONObject().put("address", "anna@mail.example").put("name", "Anna Lorenz")
        mail.subject = "Dinner on Saturday"
        mail.text = "Please answer <yes> or <no> by Friday."
        spicaServer.deliver("ben@mail.example", "INBOX", mail)
        val accountId = signIn(koin, app, oidcServer, "ben@mail.example", "ben-secret")
        val mailbox = mailboxViewModel(koin, accountId)
        mailbox.mailDetailController.refresh()
        idleUntil { mails(mailbox).any { it.subject == "Dinner on Saturday" } }
        view = showRoute(app, mailbox)

        assertTrue(ComposeScreen.click(ComposeScreen.findByText("Dinner on Saturday")!!))
        idleUntil { ComposeScreen.flush(); pages.any { it.contains("by Friday") } }
        val page = pages.last { it.contains("by Friday") }
        assertEquals(page, "Please answer <yes> or <no> by Friday.", Jsoup.parse(page).text())
    }

    private fun mails(mailbox: MailboxViewModel2) =
        mailbox.uiState.value.mailListState.mails.orEmpty().filterIsInstance<UiModel.MailUiModel>()

    /** A web view of the device that keeps each page that it loads. */
    @Implements(WebView::class)
    class PageWebView : ShadowWebView() {
        @Implementation
        override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
            pages += data.orEmpty()
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        }
    }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
        val pages: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
