/*
 * Centres its content both ways within the full available size, and the test tag "loading_message"
 * lets UI tests find this state.
 */
package mail.uicommon.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** The whole screen given to a progress indicator with [message] below it, while a list loads. */
@Composable
fun LoadingMessage(message: String = "") {
    Column(
        modifier = Modifier.fillMaxSize().testTag("loading_message"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        // The default empty message shows the spinner alone. The text and its 16 dp gap appear
        // only with a non-empty message, so a spinner on its own stays exactly centred.
        if (message.isNotEmpty()) {
            Text(text = message, modifier = Modifier.padding(top = 16.dp))
        }
    }
}
