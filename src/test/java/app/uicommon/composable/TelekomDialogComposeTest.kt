/*
 * Renders TelekomDialog into a ComposeView under Robolectric and searches the composed tree
 * through ComposeScreen. It checks that the tagged title node holds the title, that the message is
 * shown, and that one click on the confirm button calls onConfirm exactly once. The composition is
 * disposed after the test so the view keeps nothing running.
 */
package app.uicommon.composable

import android.app.Application
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The app's dialog as TelekomDialog composes it through AppDialogKt: title, message and the
// confirming button, whose click reaches the caller.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class TelekomDialogComposeTest {
    private val view = ComposeView(RuntimeEnvironment.getApplication())

    @After
    fun dispose() {
        view.disposeComposition()
    }

    @Test
    fun showsTitleAndMessageAndConfirms() {
        var confirmed = 0
        view.setContent {
            TelekomDialog(
                title = "No connection",
                message = "Please try again later.",
                confirmButtonText = "OK",
                onConfirm = { confirmed++ },
            )
        }
        // Flushing lets the composition settle before the tree is searched; each assertion passes
        // ComposeScreen.dump() as its message, so a failure prints the whole tree.
        ComposeScreen.flush()

        val title = ComposeScreen.findByTag("telekom_dialog_title")
        assertNotNull(ComposeScreen.dump(), title)
        assertTrue(ComposeScreen.dump(), title!!.texts.contains("No connection"))
        assertNotNull(ComposeScreen.dump(), ComposeScreen.findByText("Please try again later."))

        assertTrue(ComposeScreen.click(ComposeScreen.findByText("OK")!!))
        // A second flush runs the click's effects before the counter, which started at 0, is
        // expected to read 1.
        ComposeScreen.flush()
        assertEquals(1, confirmed)
    }
}
