package app.compose

import account.SignInDevice.idleUntil
import account.StandInServers
import android.app.Application
import android.content.Intent
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.text.input.TextFieldValue
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.auth2.OidcConfig
import account.SignInDevice
import app.R
import app.loadstate.MailAction
import app.mail.model.UiModel
import de.meldalio.mail.ComposeMailActivity
import de.meldalio.mail.common.AccountId
import mail.mailbox.MailboxViewModel2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.spica.SpicaServer

/**
 * Job 6, compose and send: the composer's view model, as ComposeMailActivity asks Koin for it,
 * sends a written mail through the outbox and the send worker to the Spica server, which puts it
 * into the recipient's inbox and the sender's Sent folder. Job 7, reply and forward, below.
 */
// Koin starts here with the app's modules as the Application loads them; the Application's other start steps play no part.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ComposeMailSendTest {

    @After
    fun stop() {
        // A send's worker waits while the server holds a recallable mail; it ends with its test.
        androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
        stopKoin()
    }

    @Test
    fun aWrittenMailReachesTheRecipientsInbox() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        val accountId = signIn(koin, app, "anna@mail.example", "anna-secret")

        // A new mail from the list's button: no prefill, no mail id, no action.
        val compose = koin.get<ComposeMailViewModel> { parametersOf(accountId, null, null, null, false) }
        idleUntil { compose.uiState.value.senderEmail == "anna@mail.example" }
        compose.addRecipient("ben@mail.example", RecipientType.TO)
        compose.setSubject(TextFieldValue("Minutes of Tuesday"))
        compose.setBodyPlainText(TextFieldValue("The minutes are below."))
        compose.sendMail()
        // A second mail while the server holds the first one.
        val second = koin.get<ComposeMailViewModel> { parametersOf(accountId, null, null, null, false) }
        idleUntil { second.uiState.value.senderEmail == "anna@mail.example" && second.uiState.value.body.text.isNotEmpty() }
        second.addRecipient("ben@mail.example", RecipientType.TO)
        second.setSubject(TextFieldValue("Minutes, part two"))
        second.sendMail()
        // The account may recall a sent mail for 13 s: the server holds it that long.
        idleUntil(30_000) { inbox("ben@mail.example", "INBOX").map { it.subject }.containsAll(listOf("Minutes of Tuesday", "Minutes, part two")) }
        val received = inbox("ben@mail.example", "INBOX").single { it.subject == "Minutes of Tuesday" }
        assertEquals("anna@mail.example", received.sender.getString("address"))
        assertTrue(inbox("anna@mail.example", "INBOX/Sent").any { it.subject == "Minutes of Tuesday" })
        // A mail with no text typed carries the account's signature.
        assertTrue(inbox("ben@mail.example", "INBOX").single { it.subject == "Minutes, part two" }.text.contains(app.getString(R.string.default_signature)))
        assertTrue(compose.uiState.value.closeScreen)
    }

    /**
     * Jobs 6 and 7 from the program's mailbox: the mail list's new-mail button opens the compose
     * screen; the open mail's reply button opens it addressed to the sender with the quoted
     * subject; the reply reaches the sender and tells the server which mail it answers.
     */
    @Test
    @Config(application = de.meldalio.mail.TelekomMailApplication::class)
    fun aReplyFromTheOpenMailReachesTheSenderAsItsAnswer() {
        val app = RuntimeEnvironment.getApplication()
        val program = account.SignedInProgram(app, oidcServer, "anna@mail.example", "anna-secret")
        program.device.act("tap " + app.getString(R.string.compose_mail_title))
        program.waitFor { it.startsWith("-- screen (ComposeMailActivity)") }
        program.device.act("back")
        program.waitFor { it.startsWith("-- screen (MainActivity)") && it.contains("Lunch on Friday") }
        program.device.act("tap Lunch on Friday")
        program.waitFor { it.contains("desc=\"reply\"") }
        program.device.act("tap reply")
        val subject = app.getString(R.string.compose_reply_subject_aw_prefix) + "Lunch on Friday"
        // The answered mail's text is quoted below.
        program.waitFor { it.startsWith("-- screen (ComposeMailActivity)") && it.contains(subject) && it.contains("ben@mail.example") && it.contains("shall we have lunch") }
        program.device.act("tap app_top_bar_action_send_mail")
        // The server holds a recallable mail for 13 s.
        for (i in 0 until 30) if (!inbox("ben@mail.example", "INBOX").any { it.subject == subject }) program.device.act("wait 1000")
        assertTrue(inbox("ben@mail.example", "INBOX").any { it.subject == subject })
        assertTrue(inbox("anna@mail.example", "INBOX").single { it.subject == "Lunch on Friday" }.answered)
    }

    /**
     * Job 7, forward: ComposeMailActivity, started as the mail list's forward action starts it, shows
     * the mail's subject with the forward prefix; the user types an address into the to field and
     * taps send. A mistyped address stops the send with the field kept; the corrected one is taken
     * into the to field on send, and the forward reaches that recipient with the mail's attachment
     * and a file added through the attachment button.
     */
    @Test
    fun aForwardTypedOnTheComposeScreenReachesTheNewRecipient() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        val accountId = signIn(koin, app, "anna@mail.example", "anna-secret")
        val mailbox = koin.get<MailboxViewModel2> { parametersOf(accountId, "INBOX", null, false) }
        mailbox.mailDetailController.refresh()
        val mails = { mailbox.uiState.value.mailListState.mails.orEmpty().filterIsInstance<UiModel.MailUiModel>() }
        idleUntil { mails().any { it.subject == "Your order has been sent" } }
        val order = mails().single { it.subject == "Your order has been sent" }

        // As MainContentLambda starts it for the list's forward action.
        val intent = Intent(app, ComposeMailActivity::class.java)
            .putExtra("accountId", accountId.id)
            .putExtra("mailId", order.id)
            .putExtra("composeMailAction", MailAction.FORWARD.name)
        val activity = Robolectric.buildActivity(ComposeMailActivity::class.java, intent).setup().get()
        val subject = app.getString(R.string.compose_reply_subject_fw_prefix) + "Your order has been sent"
        idleUntil { ComposeScreen.findByText(subject) != null }

        val to = { ComposeScreen.findByTag("compose_mail_to_section")!! }
        ComposeScreen.type(to(), "ben(at)mail.example")
        ComposeScreen.click(ComposeScreen.findByTag("app_top_bar_action_send_mail")!!)
        idleUntil { ComposeScreen.findByText(app.getString(R.string.validation_invalid_email_address)) != null }
        assertFalse(activity.isFinishing)
        assertEquals("ben(at)mail.example", to().flatten().single { it.isEditable }.editableText)

        ComposeScreen.type(to(), "ben@mail.example")
        ComposeScreen.type(ComposeScreen.findByTag("compose_mail_message_section")!!, "See below, Ben.")
        pickFile(activity, java.io.File(app.cacheDir, "receipt.txt").apply { writeText("Paid by card\n") })
        ComposeScreen.click(ComposeScreen.findByTag("app_top_bar_action_send_mail")!!)
        idleUntil(30_000) { inbox("ben@mail.example", "INBOX").any { it.subject == subject } }
        val forwarded = inbox("ben@mail.example", "INBOX").single { it.subject == subject }
        assertEquals("anna@mail.example", forwarded.sender.getString("address"))
        assertTrue(forwarded.text.contains("See below, Ben."))
        // Below the new text, the forwarded mail's text; beside the added file, the mail's attachment.
        assertTrue(forwarded.text.contains("Your parcel left our store today."))
        assertEquals(listOf("invoice.txt", "receipt.txt"), forwarded.attachments.map { it[0] as String }.sorted())
        assertEquals("Invoice 4711: 19.90 EUR", String(forwarded.attachments.single { it[0] == "invoice.txt" }[3] as ByteArray))
        assertTrue(inbox("anna@mail.example", "INBOX").single { it.subject == "Your order has been sent" }.forwarded)
        idleUntil { activity.isFinishing }
    }

    /**
     * Job 6, a draft sent: a draft of the server's drafts folder, opened on the compose screen as
     * the drafts' row opens it, is saved again by the screen (the server keeps it under a new id)
     * and sent; it reaches the recipient and leaves the drafts folder.
     */
    @Test
    fun aDraftOpenedAndSentLeavesTheDrafts() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        val draft = SpicaServer.Mail()
        draft.sender = org.json.JSONObject().put("address", "anna@mail.example")
        draft.to.put(org.json.JSONObject().put("address", "ben@mail.example"))
        draft.subject = "Seating plan"
        spicaServer.deliver("anna@mail.example", "INBOX/Drafts", draft)
        val accountId = signIn(koin, app, "anna@mail.example", "anna-secret")
        val mailbox = koin.get<MailboxViewModel2> { parametersOf(accountId, "INBOX/Drafts", null, false) }
        mailbox.mailDetailController.refresh()
        val mails = { mailbox.uiState.value.mailListState.mails.orEmpty().filterIsInstance<UiModel.MailUiModel>() }
        idleUntil { mails().any { it.subject == "Seating plan" } }

        val intent = Intent(app, ComposeMailActivity::class.java).putExtra("accountId", accountId.id)
            .putExtra("mailId", mails().single { it.subject == "Seating plan" }.id)
        Robolectric.buildActivity(ComposeMailActivity::class.java, intent).setup()
        // The screen's automatic save runs each second of the screen's clock.
        idleUntil(30_000) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            inbox("anna@mail.example", "INBOX/Drafts").any { it.subject == "Seating plan" && it !== draft }
        }
        ComposeScreen.click(ComposeScreen.findByTag("app_top_bar_action_send_mail")!!)
        idleUntil(30_000) { inbox("ben@mail.example", "INBOX").any { it.subject == "Seating plan" } }
        // The sent draft leaves the drafts by a request of its own after the send's.
        idleUntil { inbox("anna@mail.example", "INBOX/Drafts").none { it.subject == "Seating plan" } }
    }

    private fun inbox(email: String, folder: String): List<SpicaServer.Mail> =
        synchronized(spicaServer) { spicaServer.getAccount(email).folders.getValue(folder).mails.toList() }

    /** Koin with the app's modules on an online device. */
    private fun startApp(app: Application): Koin {
        // Each test has an Application of its own, so WorkManager is made for it as the process's start
        // makes it (an earlier test's instance keeps that test's Application and its network).
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor { it.run() }.build()))
        SignInDevice.goOnline(app)
        return SignInDevice.startApp(app)
    }

    /** The device, on which another app shares with the app or opens a link in it. */
    private fun device(app: Application) =
        standin.device.StartDriver(app, standin.device.StartApp.RobolectricHost(), java.io.PrintStream(java.io.ByteArrayOutputStream()))

    private fun signIn(koin: Koin, app: Application, email: String, password: String): AccountId =
        SignInDevice.signIn(koin, app, oidcServer, email, password)

    /** The subject row's attachment button, "choose file", and the device's file picker answering with the file. */
    private fun pickFile(activity: ComposeMailActivity, file: java.io.File) {
        ComposeScreen.click(ComposeScreen.findByTag("compose_mail_add_subject_section_attachment")!!)
        val chooseFile = activity.getString(R.string.choose_file)
        idleUntil { ComposeScreen.findByText(chooseFile) != null }
        ComposeScreen.click(ComposeScreen.findByText(chooseFile)!!)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        idleUntil { ComposeScreen.findByTag("compose_mail_attachment_section") != null }
        assertTrue(ComposeScreen.findByText(file.name) != null)
    }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
    }

    /**
     * Job 6, attach a file: on ComposeMailActivity the subject row's attachment button opens the
     * attachment sheet; its "choose file" option asks the device for files, the picked file shows in
     * the form's attachment section and goes out with the mail, content and name as they were.
     */
    @Test
    fun aFileAttachedOnTheComposeScreenArrivesWithTheMail() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        val accountId = signIn(koin, app, "anna@mail.example", "anna-secret")
        val file = java.io.File(app.cacheDir, "agenda.txt").apply { writeText("1. Minutes\n2. Budget\n") }

        val intent = Intent(app, ComposeMailActivity::class.java).putExtra("accountId", accountId.id)
        val activity = Robolectric.buildActivity(ComposeMailActivity::class.java, intent).setup().get()
        idleUntil { ComposeScreen.findByTag("compose_mail_add_subject_section_attachment") != null }
        ComposeScreen.type(ComposeScreen.findByTag("compose_mail_to_section")!!, "ben@mail.example")
        ComposeScreen.type(ComposeScreen.findByTag("compose_mail_subject_section")!!, "Agenda")
        pickFile(activity, file)

        ComposeScreen.click(ComposeScreen.findByTag("app_top_bar_action_send_mail")!!)
        idleUntil(30_000) { inbox("ben@mail.example", "INBOX").any { it.subject == "Agenda" } }
        val received = inbox("ben@mail.example", "INBOX").single { it.subject == "Agenda" }
        assertEquals(listOf("agenda.txt"), received.attachments.map { it[0] })
        assertEquals("1. Minutes\n2. Budget\n", String(received.attachments.single()[3] as ByteArray))
    }

    /**
     * Job 6, leave the compose screen: a mail that holds only an attached file is kept on back; the
     * screen asks whether to save the draft instead of closing and dropping the file.
     */
    @Test
    fun backOnAMailHoldingOnlyAFileAsksToSaveTheDraft() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        val accountId = signIn(koin, app, "anna@mail.example", "anna-secret")
        val file = java.io.File(app.cacheDir, "agenda.txt").apply { writeText("1. Minutes\n2. Budget\n") }

        val intent = Intent(app, ComposeMailActivity::class.java).putExtra("accountId", accountId.id)
        val activity = Robolectric.buildActivity(ComposeMailActivity::class.java, intent).setup().get()
        idleUntil { ComposeScreen.findByTag("compose_mail_add_subject_section_attachment") != null }
        pickFile(activity, file)

        ComposeScreen.click(ComposeScreen.findByTag("app_top_bar_back_button")!!)
        val saveDraftTitle = app.getString(R.string.save_draft_title)
        idleUntil { ComposeScreen.findByText(saveDraftTitle) != null || activity.isFinishing }
        assertFalse(activity.isFinishing)
        assertTrue(ComposeScreen.findByText(saveDraftTitle) != null)
    }

    /**
     * Job 6, share: another app shares a file with a recipient and a subject; Android hands the
     * share to ComposeMailActivity (its manifest filter), which opens filled with them and the file
     * as attachment; sent, the mail reaches the recipient with the file.
     */
    @Test
    fun aSharedFileOpensTheComposeScreenFilledAndGoesOutAttached() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        signIn(koin, app, "anna@mail.example", "anna-secret")
        // A file of the sharing app: outside this app's data directory.
        val file = java.io.File(java.nio.file.Files.createTempDirectory("share").toFile(), "photo-list.csv")
            .apply { writeText("name;date\nlake;May\n") }
        device(app).act("share to=ben@mail.example subject=Photos of May file=${file.path}")
        idleUntil { ComposeScreen.findByText("photo-list.csv") != null && ComposeScreen.findByText("ben@mail.example") != null }
        assertTrue(ComposeScreen.findByText("Photos of May") != null)

        ComposeScreen.click(ComposeScreen.findByTag("app_top_bar_action_send_mail")!!)
        idleUntil(30_000) { inbox("ben@mail.example", "INBOX").any { it.subject == "Photos of May" } }
        val received = inbox("ben@mail.example", "INBOX").single { it.subject == "Photos of May" }
        assertEquals("name;date\nlake;May\n", String(received.attachments.single()[3] as ByteArray))
    }

    /**
     * Job 6, drafts: the compose screen's "save draft" stores the mail as a local draft and closes;
     * the push worker hands it on to the account's drafts folder on the server.
     */
    @Test
    fun aSavedDraftIsPushedToTheServersDrafts() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        val accountId = signIn(koin, app, "anna@mail.example", "anna-secret")
        val intent = Intent(app, ComposeMailActivity::class.java).putExtra("accountId", accountId.id)
        val activity = Robolectric.buildActivity(ComposeMailActivity::class.java, intent).setup().get()
        idleUntil { ComposeScreen.findByTag("compose_mail_subject_section") != null }
        ComposeScreen.type(ComposeScreen.findByTag("compose_mail_to_section")!!, "ben@mail.example")
        ComposeScreen.type(ComposeScreen.findByTag("compose_mail_subject_section")!!, "Budget, first draft")
        ComposeScreen.type(ComposeScreen.findByTag("compose_mail_message_section")!!, "Numbers follow.")

        ComposeScreen.click(ComposeScreen.findByTag("app_top_bar_overflow_menu_icon")!!)
        val saveDraft = app.getString(R.string.action_save_draft)
        idleUntil { ComposeScreen.findByText(saveDraft) != null }
        ComposeScreen.click(ComposeScreen.findByText(saveDraft)!!)
        idleUntil(30_000) { inbox("anna@mail.example", "INBOX/Drafts").any { it.subject == "Budget, first draft" } }
        assertTrue(inbox("anna@mail.example", "INBOX/Drafts").single { it.subject == "Budget, first draft" }.text.contains("Numbers follow."))
        idleUntil { activity.isFinishing }
    }

    /**
     * Job 6, mailto: a mailto link opened in another app comes to ComposeMailActivity (its manifest
     * filter), which opens with the link's recipient, subject and text.
     */
    @Test
    fun aMailtoLinkOpensTheComposeScreenFilled() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        signIn(koin, app, "anna@mail.example", "anna-secret")
        device(app).act("view mailto:ben@mail.example?subject=Tickets&body=Two%20seats%20please")
        idleUntil { ComposeScreen.findByText("ben@mail.example") != null }
        assertTrue(ComposeScreen.findByText("Tickets") != null)
        assertTrue(ComposeScreen.findByText("Two seats please", substring = true) != null)

        // The app's own links (the open mail's addresses) read mailto://?to=: no "//" recipient.
        Robolectric.buildActivity(ComposeMailActivity::class.java, Intent(Intent.ACTION_VIEW, android.net.Uri.parse("mailto://?to=carla@mail.example"))
            .setClass(app, ComposeMailActivity::class.java)).setup()
        idleUntil { ComposeScreen.findByText("carla@mail.example") != null }
        assertTrue(ComposeScreen.dump(), ComposeScreen.findByText("//", substring = true) == null)
    }

    /**
     * Job 7, undo send, from the program's start: a mail sent from the compose screen shows the
     * sent snackbar on the mailbox with its undo action; tapped while the server holds the mail,
     * the mail never reaches the recipient and opens again on the compose screen, from the drafts.
     */
    @Test
    @Config(application = de.meldalio.mail.TelekomMailApplication::class)
    fun anUndoneSendNeverReachesTheRecipientAndOpensAgainAsDraft() {
        val app = RuntimeEnvironment.getApplication()
        val program = account.SignedInProgram(app, oidcServer, "anna@mail.example", "anna-secret")
        program.device.act("view mailto:ben@mail.example?subject=Party%20plans&body=Saturday%20at%20eight")
        program.waitFor { it.startsWith("-- screen (ComposeMailActivity)") && it.contains("Saturday at eight") && it.contains("app_top_bar_action_send_mail") }
        program.device.act("tap app_top_bar_action_send_mail")
        val sentAt = System.currentTimeMillis()
        // The snackbar's action: a string known by its number only, shown as its resource name.
        val undo = "string_7f12025f"
        program.waitFor { it.startsWith("-- screen (MainActivity)") && it.contains(undo) }
        program.device.act("tap $undo")

        program.waitFor { it.startsWith("-- screen (ComposeMailActivity)") && it.contains("Party plans") }
        // The recall ends the held send: its worker waits no more.
        val sends = { androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(de.meldalio.mail.worker.SendMailWorker::class.java.name).get() }
        idleUntil { sends().isNotEmpty() && sends().all { it.state == androidx.work.WorkInfo.State.CANCELLED } }
        assertTrue(program.screen, program.screen.contains("Saturday at eight"))
        assertTrue(inbox("anna@mail.example", "INBOX/Drafts").any { it.subject == "Party plans" })
        // Past the time the server held the mail for, it has gone out to nobody.
        while (System.currentTimeMillis() < sentAt + 15_000) program.device.act("wait 1000")
        assertFalse(inbox("ben@mail.example", "INBOX").any { it.subject == "Party plans" })
        assertFalse(inbox("anna@mail.example", "INBOX/Sent").any { it.subject == "Party plans" })
    }
}
