package de.meldalio.mail.ui.mail.folderlist

import account.SignInDevice
import account.SignInDevice.signIn
import account.StandInServers
import android.app.Application
import android.os.Looper
import app.auth2.OidcConfig
import app.mail.model.UiModel
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import strings.AppStrings

/**
 * Job 3, folder management: the folder list's view model, as Koin gives it to the route, loads the
 * account's folder tree from the Spica server, then creates a folder, renames it, moves it into
 * another and deletes that one; each change reaches the server and shows in the list. A folder
 * opened there shows its mails.
 */
// Koin starts here with the app's modules as the Application loads them; the Application's other start steps play no part.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FolderListViewModelTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun aFolderIsCreatedRenamedMovedAndDeleted() {
        val folderList = signedInFolderList()

        folderList.refreshFolders()
        val standard = listOf("INBOX", "INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/Trash")
        assertTrue(waitForPaths(folderList) { it.containsAll(standard) }.containsAll(standard))

        folderList.startEditMode()
        folderList.showCreateFolderDialog()
        folderList.onFolderNameConfirmed("Projects")
        assertTrue("INBOX/Projects" in waitForPaths(folderList) { "INBOX/Projects" in it })
        assertTrue("INBOX/Projects" in serverPaths())

        folderList.onFolderSelected("INBOX/Projects")
        folderList.showRenameFolderDialog()
        assertEquals("Projects", folderList.uiState.value.selectedFolderName)
        folderList.onFolderNameConfirmed("Plans")
        val renamed = waitForPaths(folderList) { "INBOX/Plans" in it && "INBOX/Projects" !in it }
        assertEquals(listOf("INBOX/Plans"), renamed.filter { it.startsWith("INBOX/P") })
        assertEquals(listOf("INBOX/Plans"), serverPaths().filter { it.startsWith("INBOX/P") })

        // A move, as the top bar's move asks for the folder tapped next: into another folder.
        folderList.showCreateFolderDialog()
        folderList.onFolderNameConfirmed("Archive")
        waitForPaths(folderList) { "INBOX/Archive" in it }
        folderList.showFolderDialog(AppStrings.moveFolder, folderName = "INBOX/Plans")
        folderList.onFolderNameConfirmed("INBOX/Archive")
        val moved = waitForPaths(folderList) { "INBOX/Archive/Plans" in it && "INBOX/Plans" !in it }
        assertEquals(listOf("INBOX/Archive", "INBOX/Archive/Plans"), moved.filter { it.startsWith("INBOX/Archive") || it == "INBOX/Plans" })
        // The server's tree follows the app's calls, which run off the main thread.
        SignInDevice.idleUntil(shown = { serverPaths().toString() }) { serverPaths().containsAll(listOf("INBOX/Archive", "INBOX/Archive/Plans")) }
        assertEquals(listOf("INBOX/Archive", "INBOX/Archive/Plans"), serverPaths().filter { it.startsWith("INBOX/Archive") || it == "INBOX/Plans" }.sorted())

        // Deleting a folder takes its subfolders along.
        folderList.onFolderSelected("INBOX/Archive")
        folderList.deleteSelectedFolder()
        assertTrue(folderList.uiState.value.isDeleteFolderDialogVisible)
        folderList.deleteFolder()
        val left = waitForPaths(folderList) { paths -> paths.none { it.startsWith("INBOX/Archive") } }
        assertEquals(emptyList<String>(), left.filter { it.startsWith("INBOX/Archive") })
        assertTrue(left.containsAll(standard))
        assertEquals(emptyList<String>(), serverPaths().filter { it.startsWith("INBOX/Archive") || it.startsWith("INBOX/P") })
    }

    @Test
    fun anOpenedFolderShowsItsMails() {
        val folderList = signedInFolderList()

        // The tablet's mail pane: the opened folder's mails fill it.
        folderList.selectFolder("INBOX")
        val subjects = { folderList.uiState.value.mailItems.filterIsInstance<UiModel.MailUiModel>().map { it.subject } }
        SignInDevice.idleUntil(shown = { subjects().toString() }) { "Lunch on Friday" in subjects() }
    }

    @Test
    fun eachChangeOfTheMailSelectionReachesTheStatesObservers() {
        val folderList = signedInFolderList()
        folderList.selectFolder("INBOX")
        val mails = { folderList.uiState.value.mailItems }
        SignInDevice.idleUntil(shown = { mails().toString() }) { mails().size >= 2 }
        val seen = CopyOnWriteArrayList<Int>()
        val observer = CoroutineScope(Dispatchers.Unconfined).launch { folderList.uiState.collect { seen += it.mailSelectionState.selectedCount } }
        val (first, second) = mails()

        // As the mail list does: the row's flag changes first, then the view model hears of it.
        first.isSelected = true
        folderList.onMailSelectionChanged(first.id, true)
        second.isSelected = true
        folderList.onMailSelectionChanged(second.id, true)
        folderList.toggleMailSelection(first.id)
        folderList.selectAllMails()
        first.isSelected = false
        folderList.notifySelectionChanged()
        observer.cancel()
        assertEquals(listOf(0, 1, 2, 1, 2, 1), seen.filterIndexed { i, count -> i == 0 || count != seen[i - 1] })
    }

    /** The folder list's view model, as Koin gives it to the route, for Anna signed in. */
    private fun signedInFolderList(): FolderListViewModel {
        val app = RuntimeEnvironment.getApplication()
        val koin = SignInDevice.startApp(app)
        val accountId = signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        return koin.get<FolderListViewModel> { parametersOf(accountId) }
    }

    /** The folder paths that the list shows once they pass the check. */
    private fun waitForPaths(folderList: FolderListViewModel, check: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 20_000
        var paths = folderList.uiState.value.folders.map { it.path }
        while (!check(paths) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            paths = folderList.uiState.value.folders.map { it.path }
        }
        return paths
    }

    private fun serverPaths() = synchronized(spicaServer) { spicaServer.getAccount("anna@mail.example").folders.keys.toList() }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
    }
}
