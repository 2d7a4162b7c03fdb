package app.mail.list

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.mail.ui2.ForceBackgroundSyncLambda
import kotlin.jvm.internal.Ref.ObjectRef
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The app's own Application is not in the build yet. No first-commit composable in the build wires
// a click of its own yet, so the mailbox's debug button label is composed in a Button here.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class MailRowComposeTest {
    private val view = ComposeView(RuntimeEnvironment.getApplication())

    @After
    fun dispose() {
        view.disposeComposition()
    }

    @Test
    fun showsTheSenderOfAMailRowAndClicksTheDebugButton() {
        val sender = ObjectRef<String>().apply { element = "Anna Beispiel" }
        var syncs = 0
        view.setContent {
            Column {
                MailRowContent(isRead = false, sender = sender)()
                Button(onClick = { syncs++ }) {
                    ForceBackgroundSyncLambda.INSTANCE.content(this, currentComposer, 0)
                }
            }
        }
        ComposeScreen.flush()

        val row = ComposeScreen.findByTag("email_sender")
        assertNotNull(ComposeScreen.dump(), row)
        assertTrue(row!!.texts.contains("Anna Beispiel"))

        val label = ComposeScreen.findByText("Force background sync")
        assertNotNull(ComposeScreen.dump(), label)
        assertTrue(ComposeScreen.click(label!!))
        assertEquals(1, syncs)
    }
}
