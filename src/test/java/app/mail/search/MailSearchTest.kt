package app.mail.search

import account.SignInDevice
import account.SignInDevice.idleUntil
import account.StandInServers
import android.app.Application
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.search.SearchState
import app.search.SearchViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import app.auth2.OidcConfig
import org.json.JSONObject
import standin.spica.SpicaServer

/**
 * Job 9, search: the search route's screen over the view model that Koin gives the route; a query
 * typed and submitted lists the account's matching mails from the Spica server, and only those; the
 * all-folders tab lists the matches of every folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
@ConscryptMode(ConscryptMode.Mode.OFF)
class MailSearchTest {
    private var view: ComposeView? = null

    @After
    fun stop() {
        view?.disposeComposition()
        stopKoin()
    }

    @Test
    fun aSubmittedQueryListsTheMatchingMails() {
        val search = openSearch()

        assertTrue(ComposeScreen.dump(), ComposeScreen.type(ComposeScreen.findByTag("search_field")!!, "lunch"))
        assertTrue(ComposeScreen.click(ComposeScreen.findByTag("search_submit")!!))
        idleUntil { ComposeScreen.findByText("Lunch on Friday") != null }

        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByText("Lunch on Friday"))
        assertNull(ComposeScreen.dump(), ComposeScreen.findByText("Your order has been sent"))
        assertEquals(SearchState.Results, search.uiStateFlow.value.searchUIStatus)
        assertEquals(listOf("Lunch on Friday"), search.uiStateFlow.value.loadedMails.map { it.subject })
    }

    /**
     * The all-folders tab shows the server's extended search over every folder: a mail of a
     * subfolder that the inbox search doesn't find.
     */
    @Test
    fun theAllFoldersTabListsMailsOfOtherFolders() {
        val search = openSearch()

        assertTrue(ComposeScreen.dump(), ComposeScreen.type(ComposeScreen.findByTag("search_field")!!, "minutes"))
        assertTrue(ComposeScreen.click(ComposeScreen.findByTag("search_submit")!!))
        idleUntil { search.uiStateFlow.value.searchUIStatus == SearchState.NoResults }
        assertNull(ComposeScreen.dump(), ComposeScreen.findByText("Minutes of the meeting"))

        assertTrue(ComposeScreen.dump(), ComposeScreen.click(ComposeScreen.findByTag("search_all_folders")!!))
        idleUntil { ComposeScreen.findByText("Minutes of the meeting") != null }

        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByText("Minutes of the meeting"))
        assertEquals(listOf("INBOX/Work"), search.uiStateFlow.value.loadedMails.map { it.folderPath })
    }

    /**
     * A tab chosen after the other one pages by its own matches: the inbox holds one match, every
     * folder 52, so the all-folders tab asks for the rest after its first page of 50.
     */
    @Test
    fun theAllFoldersTabChosenAfterTheInboxLoadsItsNextPage() {
        for (i in 0..51) {
            val mail = SpicaServer.Mail()
            mail.sender = JSONObject().put("address", "carla@mail.example").put("name", "Carla Weber")
            mail.subject = "Weekly digest $i"
            spicaServer.deliver("anna@mail.example", if (i == 0) "INBOX" else "INBOX/Work", mail)
        }
        val search = openSearch()
        assertTrue(ComposeScreen.dump(), ComposeScreen.type(ComposeScreen.findByTag("search_field")!!, "digest"))
        assertTrue(ComposeScreen.click(ComposeScreen.findByTag("search_submit")!!))
        idleUntil { search.uiStateFlow.value.loadedMails.size == 1 }

        assertTrue(ComposeScreen.dump(), ComposeScreen.click(ComposeScreen.findByTag("search_all_folders")!!))
        idleUntil { search.uiStateFlow.value.loadedMails.size == 52 }

        assertEquals(52, search.uiStateFlow.value.loadedMails.size)
    }

    /** Signs Anna in and shows the search route's screen for her inbox. */
    private fun openSearch(): SearchViewModel {
        val app = RuntimeEnvironment.getApplication()
        val koin = SignInDevice.startApp(app)
        val accountId = SignInDevice.signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        SignInDevice.goOnline(app)
        // The search route's entry: the account, the folder searched in, and the two-pane flag.
        val search = koin.get<SearchViewModel> { parametersOf(accountId, "INBOX", false) }
        val screen = ComposeView(app)
        view = screen
        screen.setContent {
            MailListSearchScreenKt.MailListSearchScreen(
                search, false, false, {}, { _: Any?, _: Any?, _: Any?, _: Any? -> }, { _: Any?, _: Any? -> }, { _: Any? -> },
                SnackbarHostState(), null, { _: Any?, _: Any? -> }, { _: Any? -> }, FocusRequester(), currentComposer, 0, 0, 0,
            )
        }
        ComposeScreen.flush()
        return search
    }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
    }
}
