/*
 * Renders the top app bar's navigation icon, tinted white and scaled with font size from 24 dp.
 * Whether a navigation callback was supplied chooses both the drawable and the content
 * description. The callback is only tested for null and is never invoked here, so its
 * star-projected types do not matter.
 */
package app.uicommon.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.uicommon.R
import app.ui.modifiers.scaleWithFontSize

internal class TopAppBarContent(
    private val onNavigationClick: Function1<*, *>?,
) {
    @Composable
    fun Content() {
        Icon(
            painter = painterResource(
                id = if (onNavigationClick == null) R.drawable.ic_navigation_default else R.drawable.ic_navigation_action
            ),
            contentDescription = stringResource(
                id = if (onNavigationClick == null) R.string.navigation_default_description else R.string.navigation_action_description
            ),
            modifier = Modifier.scaleWithFontSize(24.dp).padding(1.dp),
            tint = Color.White,
        )
    }
}
