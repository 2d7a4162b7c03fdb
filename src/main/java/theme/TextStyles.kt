package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import mail.uicommon.resources.appFontFamily
import ui.dimens

/*
 * The smaller text styles of the settings screens, beside those in mail.uicommon.resources: each
 * takes its size from the current ui.Dimensions and the theme's text colour, in the app's font.
 */

/** A status line under a bar or a field. */
@Composable
fun captionTextStyle(): TextStyle = TextStyle(
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    fontSize = MaterialTheme.dimens.caption,
    fontWeight = FontWeight(400),
    fontFamily = appFontFamily
)

/** The labels at the ends of a scale. */
@Composable
fun smallTextStyle(): TextStyle = TextStyle(
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    fontSize = MaterialTheme.dimens.bodySmall,
    fontWeight = FontWeight(400),
    fontFamily = appFontFamily
)

/** A subtitle under a heading. */
@Composable
fun subtitleTextStyle(): TextStyle = TextStyle(
    color = MaterialTheme.colorScheme.onSurface,
    fontSize = MaterialTheme.dimens.subtitle,
    fontWeight = FontWeight(400),
    fontFamily = appFontFamily
)
