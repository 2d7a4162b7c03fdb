package typography

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import mail.uicommon.resources.appFontFamily
import ui.dimens

/** The title of a row in a settings list, in the theme's text colour. */
@Composable
fun settingsItemTextStyle(): TextStyle = TextStyle(
    color = MaterialTheme.colorScheme.onSurface,
    fontSize = MaterialTheme.dimens.bodyLarge,
    fontWeight = FontWeight(400),
    fontFamily = appFontFamily
)
