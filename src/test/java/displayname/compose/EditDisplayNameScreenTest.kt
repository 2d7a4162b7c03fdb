package displayname.compose

import android.app.Application
import android.os.Looper
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.attachments.ResourceText
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import editdisplayname.EditDisplayNameViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import mail.model2.AccountEntity
import mail.sync.AccountRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

// Settings, display name: the route as the navigation graph composes it shows the stored name,
// and a changed name is handed to the account repository, trimmed, before the screen goes back.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class EditDisplayNameScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val view = ComposeView(app)

    @After
    fun dispose() {
        view.disposeComposition()
    }

    // Composes what waits, then runs the effects that the main looper holds, as a frame does.
    private fun idle() {
        ComposeScreen.flush()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun changedNameIsStoredAndTheScreenGoesBack() {
        val account = AccountEntity(id = "a1", email = "jane@example.org", displayName = "Jane Doe")
        val stored = mutableListOf<Pair<String, String>>()
        // The repository's account list and its display-name write; the screen calls nothing else.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountRepository::class.java)) { _, method, args ->
            when (method.name) {
                "observeAccountList" -> flowOf(LoadResult.Success(listOf(account)))
                "storeAttachment" -> {
                    stored += (args[0] as AccountEntity).id to args[1] as String
                    LoadResult.Success(Unit)
                }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as AccountRepository
        val viewModel = EditDisplayNameViewModel(ResourceText(app), AccountId("a1"), repository, Dispatchers.Unconfined)
        var back = 0
        view.setContent {
            EditDisplayNameRouteKt.EditDisplayNameRoute(viewModel, false, false, SnackbarHostState(), { back++ }, currentComposer, 0)
        }
        idle()

        val field = ComposeScreen.findByText("Jane Doe")
        assertNotNull(ComposeScreen.dump(), field)
        ComposeScreen.type(field!!, "  Jane Roe ")
        idle()
        ComposeScreen.click(ComposeScreen.findByText("save display name button")!!)
        idle()

        assertEquals(listOf("a1" to "Jane Roe"), stored)
        assertEquals(1, back)
    }
}
