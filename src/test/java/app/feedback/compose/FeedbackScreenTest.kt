package app.feedback.compose

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.feedback.FeedbackViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The feedback route (job 16): the screen with its view model, as the navigation graph joins them.
// The store button's link goes through the view model's state back to the screen, which opens it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class FeedbackScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    // The screen opens links from its context, the activity that hosts it.
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = ComposeView(activity)

    @After
    fun dispose() {
        view.disposeComposition()
    }

    // The store listing needs neither the accounts nor the device id nor the consent state.
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    @Test
    fun theStoreButtonOpensTheAppsStoreListingOnce() {
        val viewModel = FeedbackViewModel(unused(), unused(), unused(), Dispatchers.Unconfined)
        view.setContent {
            FeedbackScreenKt.FeedbackScreen(viewModel, false, "1.0", SnackbarHostState(), currentComposer, 0)
        }
        ComposeScreen.flush()

        val button = ComposeScreen.findByTag("feedback_google_play_button")
        assertNotNull(ComposeScreen.dump(), button)
        ComposeScreen.click(button!!)
        // The state reaches the screen through its collector on the main looper, then recomposes it.
        shadowOf(Looper.getMainLooper()).idle()
        ComposeScreen.flush()

        val opened = shadowOf(activity).nextStartedActivity
        assertNotNull(opened)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, opened.dataString)
        // The link is cleared once opened, so no later composition opens it again.
        assertNull(viewModel.state.value.externalUri)
        shadowOf(Looper.getMainLooper()).idle()
        ComposeScreen.flush()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
