package app.mail.list

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.uicommon.composable.AppBarAction
import app.uicommon.composable.AppBarActions
import kotlin.jvm.internal.Ref.ObjectRef
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The app's own Application is not in the build yet. The mail row and the top bar's actions are
// composed side by side; the overflow menu opens and closes on its own state.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class MailRowComposeTest {
    private val view = ComposeView(RuntimeEnvironment.getApplication())

    @After
    fun dispose() {
        view.disposeComposition()
    }

    @Test
    fun showsTheSenderOfAMailRowAndOpensTheTopBarsOverflowMenu() {
        val sender = ObjectRef<String>().apply { element = "Anna Beispiel" }
        var markedAll = 0
        val actions = SnapshotStateList<AppBarAction>().apply {
            add(AppBarAction("Mark all as read", "Mark all as read", onClick = { markedAll++ }, overflow = true))
        }
        view.setContent {
            Column {
                MailRowContent(isRead = false, sender = sender)()
                AppBarActions(actions, shiftMenuLeft = false)
            }
        }
        ComposeScreen.flush()

        val row = ComposeScreen.findByTag("email_sender")
        assertNotNull(ComposeScreen.dump(), row)
        assertTrue(row!!.texts.contains("Anna Beispiel"))
        assertNull(ComposeScreen.dump(), ComposeScreen.findByText("Mark all as read"))

        // The overflow button's click flips the menu's own state: the menu is composed anew.
        assertTrue(ComposeScreen.click(ComposeScreen.findByTag("app_top_bar_overflow_menu_icon")!!))
        ComposeScreen.flush()
        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByTag("app_top_bar_overflow_menu"))
        val item = ComposeScreen.findByText("Mark all as read")
        assertNotNull(ComposeScreen.dump(), item)

        // Choosing the entry runs its action and closes the menu again.
        assertTrue(ComposeScreen.click(item!!))
        ComposeScreen.flush()
        assertEquals(1, markedAll)
        assertNull(ComposeScreen.dump(), ComposeScreen.findByTag("app_top_bar_overflow_menu"))
    }
}
