/*
 * Drives the mailbox route end to end under Robolectric. Each test starts the app's Koin graph,
 * goes online, signs in against the OIDC server from the class rule, builds the mailbox view model
 * and shows its route in a ComposeView. Every tap or typed text is wrapped in act and followed by
 * idleUntil, which polls the screen or the server's folders so that assertions run only once both
 * have settled. The After step disposes the shown composition and stops Koin, so that the next
 * test can start the graph afresh.
 */
package app.folderlist

import account.SignInDevice
import account.SignInDevice.idleUntil
import account.SignInDevice.signIn
import account.SignInDevice.goOnline
import account.SignInDevice.startApp
import account.StandInServers
import mail.mailbox.MailboxOnScreen.act
import mail.mailbox.MailboxOnScreen.mailboxViewModel
import mail.mailbox.MailboxOnScreen.showRoute
import android.app.Application
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.auth2.OidcConfig
import app.mail.list2.MailboxUIState
import app.mail.model.UiModel
import app.resources.StringIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * Job 3 on the screen: the mailbox route, which the nav graph shows for an account's folders,
 * lists them in the folder list screen, and its new-folder button with a typed name makes the
 * folder on the Spica server. Job 8: selected mails moved in the move dialog reach the chosen
 * folder on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FolderListScreenTest {

    /**
     * Kept in a field so the After step can dispose whatever route a test showed; it stays null
     * when a test fails before showing one.
     */
    private var view: ComposeView? = null

    @After
    fun stop() {
        view?.disposeComposition()
        // Koin's startKoin throws when a graph is already started, so each test's startApp depends
        // on this stop.
        stopKoin()
    }

    @Test
    fun theFoldersShowAndANamedNewFolderIsMadeOnTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        goOnline(app)
        val accountId = signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        val mailbox = mailboxViewModel(koin, accountId)
        // The folder tree's refresh, as the folder list's pull to refresh runs it.
        mailbox.folderListController.refreshFolders()
        view = showRoute(app, mailbox)

        // Tapping the folder title opens the folder list, whose rows are tagged with full paths
        // such as folder_list_row:INBOX/Work/Projects.
        act { ComposeScreen.click(shownTag("mailbox_folder_title")) }
        // Waits only for the deepest path; the loop below then checks that all five rows are
        // present.
        idleUntil { ComposeScreen.findByTag("folder_list_row:INBOX/Work/Projects") != null }
        for (path in listOf("INBOX", "INBOX/Sent", "INBOX/Trash", "INBOX/Work", "INBOX/Work/Projects")) {
            assertNotNull(ComposeScreen.dump(), ComposeScreen.findByTag("folder_list_row:$path"))
        }

        act { ComposeScreen.click(shown("edit folder")) }
        idleUntil { ComposeScreen.findByTag("telekom_dialog_text_field") != null }
        act { ComposeScreen.type(shownTag("telekom_dialog_text_field"), "Travel") }
        act { ComposeScreen.click(shown("dialog confirm")) }
        // Needs both the server folder and its row, since the server check alone could pass before
        // the list shows the new folder.
        idleUntil { "INBOX/Travel" in serverPaths("anna@mail.example") && ComposeScreen.findByTag("folder_list_row:INBOX/Travel") != null }
        assertTrue("INBOX/Travel" in serverPaths("anna@mail.example"))
        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByTag("folder_list_row:INBOX/Travel"))
    }

    /**
     * Job 3, editing folders: the top bar's edit folders, then an edit picked from it and a tap on
     * a folder make a subfolder inside it, rename it and delete it on the server.
     */
    @Test
    fun aSubfolderMadeRenamedAndDeletedInEditModeChangesTheServer() {
        // No info box campaign: its dialog would cover the folder dialogs.
        spicaServer.setInfoBox(null)
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        goOnline(app)
        val accountId = signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        val mailbox = mailboxViewModel(koin, accountId)
        mailbox.folderListController.refreshFolders()
        view = showRoute(app, mailbox)
        act { ComposeScreen.click(shownTag("mailbox_folder_title")) }
        idleUntil { ComposeScreen.findByTag("folder_list_row:INBOX/Work") != null }
        // Expects edit mode to be on already, which the three steps below turn on; it picks an
        // edit from the overflow menu by its string resource, taps the target folder's row and
        // waits for the dialog.
        val edit = { label: Int, folder: String ->
            act { ComposeScreen.click(shownTag("app_top_bar_overflow_menu_icon")) }
            idleUntil { ComposeScreen.findByText(app.getString(label)) != null }
            act { ComposeScreen.click(shown(app.getString(label))) }
            idleUntil { ComposeScreen.findByTag("folder_list_row:$folder") != null }
            act { ComposeScreen.click(shownTag("folder_list_row:$folder")) }
            idleUntil { ComposeScreen.findByTag("telekom_dialog") != null }
        }
        act { ComposeScreen.click(shownTag("app_top_bar_overflow_menu_icon")) }
        idleUntil { ComposeScreen.findByText(app.getString(StringIds.topBarEditFolders)) != null }
        act { ComposeScreen.click(shown(app.getString(StringIds.topBarEditFolders))) }

        // Makes Reports inside INBOX/Work, so the server gains the path INBOX/Work/Reports.
        edit(StringIds.createSubfolderTitle, "INBOX/Work")
        act { ComposeScreen.type(shownTag("telekom_dialog_text_field"), "Reports") }
        act { ComposeScreen.click(shown("dialog confirm")) }
        idleUntil { "INBOX/Work/Reports" in serverPaths("anna@mail.example") }
        assertTrue("INBOX/Work/Reports" in serverPaths("anna@mail.example"))

        // A rename keeps the parent, turning INBOX/Work/Reports into INBOX/Work/Reviews; the check
        // that the old path is gone shows that the folder was renamed and not copied.
        edit(StringIds.renameFolderTitle, "INBOX/Work/Reports")
        act { ComposeScreen.type(shownTag("telekom_dialog_text_field"), "Reviews") }
        act { ComposeScreen.click(shown("dialog confirm")) }
        idleUntil { "INBOX/Work/Reviews" in serverPaths("anna@mail.example") }
        assertTrue("INBOX/Work/Reports" !in serverPaths("anna@mail.example"))

        edit(StringIds.deleteFolderTitle, "INBOX/Work/Reviews")
        // The delete dialog is confirmed through its button tag, while creating and renaming use
        // the "dialog confirm" text.
        act { ComposeScreen.click(shownTag("telekom_dialog_confirm_button")) }
        idleUntil { "INBOX/Work/Reviews" !in serverPaths("anna@mail.example") }
        assertTrue("INBOX/Work/Reviews" !in serverPaths("anna@mail.example"))
    }

    @Test
    fun aSelectedMailMovedInTheMoveDialogReachesTheFolderOnTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startApp(app)
        goOnline(app)
        val accountId = signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        val mailbox = mailboxViewModel(koin, accountId)
        // Both refreshes are needed, since the list must show the mail's subject and the move
        // dialog needs the folder tree; the wait below checks both.
        mailbox.mailDetailController.refresh()
        mailbox.folderListController.refreshFolders()
        view = showRoute(app, mailbox)
        idleUntil { ComposeScreen.findByText("Lunch on Friday") != null && mailbox.uiState.value.folderListState.folders != null }

        // A long press selects the mail, which brings the move action into the top bar.
        act { ComposeScreen.longClick(shown("Lunch on Friday")) }
        idleUntil { ComposeScreen.findByTag("app_top_bar_action_move") != null }
        act { ComposeScreen.click(shownTag("app_top_bar_action_move")) }
        idleUntil { ComposeScreen.findByTag("folder_list_row:INBOX/Work") != null }
        act { ComposeScreen.click(shownTag("folder_list_row:INBOX/Work")) }

        // Also waits for moveMails to return to null, so that the final assertion sees the
        // finished move and not one still under way.
        idleUntil { "Lunch on Friday" in serverSubjects("anna@mail.example", "INBOX/Work") && mailbox.uiState.value.mailListState.moveMails == null }
        assertTrue("Lunch on Friday" in serverSubjects("anna@mail.example", "INBOX/Work"))
        // The mail is gone from INBOX, which shows it was moved and not copied.
        assertTrue("Lunch on Friday" !in serverSubjects("anna@mail.example", "INBOX"))
        assertEquals(null, mailbox.uiState.value.mailListState.moveMails)
    }

    /** The node showing [text]; fails with the screen when none does. */
    private fun shown(text: String) = ComposeScreen.findByText(text) ?: throw AssertionError(ComposeScreen.dump())

    /** The node tagged [tag]; fails with the screen when none is. */
    private fun shownTag(tag: String) = ComposeScreen.findByTag(tag) ?: throw AssertionError(ComposeScreen.dump())

    /**
     * Reads under the server object's monitor; toList copies the keys so the list can be used
     * after the lock is released.
     */
    private fun serverPaths(email: String) = synchronized(spicaServer) { spicaServer.getAccount(email).folders.keys.toList() }

    /**
     * A folder the server lacks gives an empty list through orEmpty, so a "!in" check on it
     * passes.
     */
    private fun serverSubjects(email: String, folder: String) =
        synchronized(spicaServer) { spicaServer.getAccount(email).folders[folder]?.mails.orEmpty().map { it.subject } }

    companion object {
        /**
         * A class rule, so the servers start once and all three tests share them; the info box
         * cleared in one test therefore stays cleared for the tests that run after it.
         */
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
    }
}
