package mail.mailbox

import android.app.Application
import android.os.Looper
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavController
import app.mail.ui2.MailboxRoute
import de.meldalio.mail.common.AccountId
import org.junit.Assert.assertTrue
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf

/** The mailbox route on the screen, which the tests of the mailbox, its folders and its mails share. */
internal object MailboxOnScreen {
    /** The mailbox route's view model for folder, as the route asks Koin for it. */
    fun mailboxViewModel(koin: Koin, accountId: AccountId, folder: String = "INBOX") =
        koin.get<MailboxViewModel2> { parametersOf(accountId, folder, null, false) }

    /** The mailbox route on the screen over mailbox, in one pane, as the nav graph shows it; compose gets the mails opened to be answered. */
    fun showRoute(app: Application, mailbox: MailboxViewModel2, compose: (String, Any?) -> Unit = { _, _ -> }): ComposeView {
        val view = ComposeView(app)
        view.setContent {
            MailboxRoute(
                mailbox, false, false, {}, {}, remember { SnackbarHostState() }, { _, id, action, _ -> compose(id, action) }, { _, _ -> },
                { _, _ -> }, {}, { _, _ -> }, remember { mutableStateOf(false) }, remember { NavController(app) }
            )
        }
        ComposeScreen.flush()
        return view
    }

    /** Runs a user's action on the screen, then what it set going on the main looper. */
    fun act(action: () -> Boolean) {
        assertTrue(ComposeScreen.dump(), action())
        shadowOf(Looper.getMainLooper()).idle()
        ComposeScreen.flush()
    }
}
