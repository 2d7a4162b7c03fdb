package mail.uicommon.resources

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import ui.dimens

/*
 * The text styles that the Kotlin screens read. Each one takes its size from the current
 * ui.Dimensions and its colour from the theme's colour scheme, in the app's font.
 */

/** The app's font. */
val appFontFamily: FontFamily = FontFamily.SansSerif

/** Plain text in the theme's text colour, at the given size and weight. */
@Composable
private fun themedStyle(size: androidx.compose.ui.unit.TextUnit, weight: Int, color: Color = MaterialTheme.colorScheme.onSurface): TextStyle =
    TextStyle(color = color, fontSize = size, fontWeight = FontWeight(weight), fontFamily = appFontFamily)

/** Body text. */
@Composable
fun getNormalTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.bodyLarge, 400)

/** [getNormalTextStyle] under the name some screens use. */
@Composable
fun normalTextStyle(): TextStyle = getNormalTextStyle()

/** Body text at 16 sp. */
@Composable
fun getNormalTextStyle16dp(): TextStyle = themedStyle(MaterialTheme.dimens.bodyLarge, 400)

/** Body text in the mail body and in the compose screen's fields. */
@Composable
fun defaultTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.bodyLarge, 400)

/** Text typed into the compose screen. */
@Composable
fun getComposeTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.bodyLarge, 400)

/** Text typed into a search field. */
@Composable
fun searchFieldTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.bodyLarge, 400)

/** Smaller running text. */
@Composable
fun bodyTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.bodyMedium, 400)

/** A description below a title, in the secondary text colour. */
@Composable
fun descriptionTextStyle(): TextStyle =
    themedStyle(MaterialTheme.dimens.bodyMedium, 400, MaterialTheme.colorScheme.onSurfaceVariant)

/** An option in a list of choices. */
@Composable
fun optionTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.bodyLarge, 400)

/** The title line of a two-line item. */
@Composable
fun doubleTextTitleStyle(): TextStyle = themedStyle(MaterialTheme.dimens.bodyLarge, 500)

/** A screen's headline. */
@Composable
fun getHeadlineTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.headline, 700)

/** [getHeadlineTextStyle] under the name some screens use. */
@Composable
fun headlineTextStyle(): TextStyle = getHeadlineTextStyle()

/** The title in a top bar. */
@Composable
fun toolbarTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.toolbarTextSize, 800)

/** A dialog's title. */
@Composable
fun getDialogTitleTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.headline, 700)

/** A dialog's buttons, in the primary colour. */
@Composable
fun getDialogTextButtonStyle(): TextStyle =
    themedStyle(MaterialTheme.dimens.bodyLarge, 700, MaterialTheme.colorScheme.primary)

/** A text button, in the primary colour. */
@Composable
fun getTextButtonTextStyle(): TextStyle =
    themedStyle(MaterialTheme.dimens.bodyLarge, 400, MaterialTheme.colorScheme.primary)

/** A mail's sender in the mail's header. */
@Composable
fun senderNameTextStyle(): TextStyle = themedStyle(MaterialTheme.dimens.bodyLarge, 400)

/** The details under the sender in a mail's header: address, recipients, date. */
@Composable
fun senderDetailText(): TextStyle =
    themedStyle(MaterialTheme.dimens.bodyMedium, 400, MaterialTheme.colorScheme.onSurfaceVariant)

/** The label before a field, as the compose screen's recipient rows show it. */
@Composable
fun labelTextStyle(): TextStyle =
    themedStyle(MaterialTheme.dimens.bodyLarge, 400, MaterialTheme.colorScheme.onSurfaceVariant)

/** A text that toggles a section open or closed, in the primary colour. */
@Composable
fun toggleTextStyle(): TextStyle =
    themedStyle(MaterialTheme.dimens.bodyMedium, 400, MaterialTheme.colorScheme.primary)
