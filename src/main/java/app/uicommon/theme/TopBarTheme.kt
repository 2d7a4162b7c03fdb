package app.uicommon.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import mail.uicommon.resources.toolbarTextStyle

/** The background of a focused or pressed button in the top bar, over the bar's own colour. */
val FocusHighlight: Color = Color.White.copy(alpha = 0.2f)

/** The top bar's title. */
@Composable
fun topAppBarTitleStyle(): TextStyle = toolbarTextStyle()
