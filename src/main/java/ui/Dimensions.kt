package ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * The sizes the screens share: paddings, spacings and icon sizes, then the text sizes that the
 * theme's text styles and some screens read. [LocalDimensions] provides one to the composition.
 */
class Dimensions(
    @get:JvmName("getHorizontalPadding") val horizontalPadding: Dp,
    @get:JvmName("getHorizontalPaddingSecondary") val horizontalPaddingSecondary: Dp,
    @get:JvmName("getSpacingSmall") val spacingSmall: Dp,
    @get:JvmName("getSpacing") val spacing: Dp,
    @get:JvmName("getListVerticalPadding") val listVerticalPadding: Dp,
    @get:JvmName("getContentPadding") val contentPadding: Dp,
    @get:JvmName("getExtendedPadding") val extendedPadding: Dp,
    @get:JvmName("getTopPadding") val topPadding: Dp,
    @get:JvmName("getLogoSize") val logoSize: Dp,
    @get:JvmName("getLandscapeLogoSize") val landscapeLogoSize: Dp,
    @get:JvmName("getTopIconSize") val topIconSize: Dp,
    @get:JvmName("getLandscapeTopIconSize") val landscapeTopIconSize: Dp,
    @get:JvmName("getBottomSpacerSize") val bottomSpacerSize: Dp,
    @get:JvmName("bodyLarge") val bodyLarge: TextUnit,
    @get:JvmName("bodyMedium") val bodyMedium: TextUnit,
    @get:JvmName("bodySmall") val bodySmall: TextUnit,
    @get:JvmName("label") val label: TextUnit,
    @get:JvmName("caption") val caption: TextUnit,
    @get:JvmName("headline") val headline: TextUnit,
    @get:JvmName("subtitle") val subtitle: TextUnit,
    @get:JvmName("toolbarTextSize") val toolbarTextSize: TextUnit,
    @get:JvmName("getLineHeight") val lineHeight: TextUnit,
    @get:JvmName("getDescriptionLineHeight") val descriptionLineHeight: TextUnit,
    @get:JvmName("getLandscapeTitleFontSize") val landscapeTitleFontSize: TextUnit,
    @get:JvmName("getSnackbarActionTextSize") val snackbarActionTextSize: TextUnit,
    @get:JvmName("getInitialsFontSize") val initialsFontSize: TextUnit
) {
    /**
     * The compiled form of a call that leaves some sizes out: each bit of [mask], from the first
     * size on, set means that size takes its default and the value passed is not read.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        horizontalPadding: Float, horizontalPaddingSecondary: Float, spacingSmall: Float, spacing: Float,
        listVerticalPadding: Float, contentPadding: Float, extendedPadding: Float, topPadding: Float,
        logoSize: Float, landscapeLogoSize: Float, topIconSize: Float, landscapeTopIconSize: Float,
        bottomSpacerSize: Float,
        bodyLarge: Long, bodyMedium: Long, bodySmall: Long, label: Long, caption: Long, headline: Long,
        subtitle: Long, toolbarTextSize: Long, lineHeight: Long, descriptionLineHeight: Long,
        landscapeTitleFontSize: Long, snackbarActionTextSize: Long, initialsFontSize: Long,
        mask: Int, marker: DefaultConstructorMarker?
    ) : this(
        dp(mask, 0, horizontalPadding, 16.dp), dp(mask, 1, horizontalPaddingSecondary, 24.dp),
        dp(mask, 2, spacingSmall, 4.dp), dp(mask, 3, spacing, 8.dp),
        dp(mask, 4, listVerticalPadding, 8.dp), dp(mask, 5, contentPadding, 16.dp),
        dp(mask, 6, extendedPadding, 24.dp), dp(mask, 7, topPadding, 16.dp),
        dp(mask, 8, logoSize, 120.dp), dp(mask, 9, landscapeLogoSize, 80.dp),
        dp(mask, 10, topIconSize, 64.dp), dp(mask, 11, landscapeTopIconSize, 48.dp),
        dp(mask, 12, bottomSpacerSize, 32.dp),
        sp(mask, 13, bodyLarge, 16.sp), sp(mask, 14, bodyMedium, 14.sp), sp(mask, 15, bodySmall, 12.sp),
        sp(mask, 16, label, 14.sp), sp(mask, 17, caption, 12.sp), sp(mask, 18, headline, 24.sp),
        sp(mask, 19, subtitle, 16.sp), sp(mask, 20, toolbarTextSize, 20.sp), sp(mask, 21, lineHeight, 24.sp),
        sp(mask, 22, descriptionLineHeight, 20.sp), sp(mask, 23, landscapeTitleFontSize, 20.sp),
        sp(mask, 24, snackbarActionTextSize, 14.sp), sp(mask, 25, initialsFontSize, 18.sp)
    )

    /** The screens' horizontal padding, under the names some screens use. */
    val screenPadding: Dp get() = horizontalPadding
    val horizontalScreenPadding: Dp get() = horizontalPadding
    val paddingDefault: Dp get() = horizontalPadding
    val secondaryHorizontalPadding: Dp get() = horizontalPaddingSecondary
    val paddingLarge: Dp get() = extendedPadding

    /** The list rows' paddings, under the names the widget's account list uses. */
    @get:JvmName("getEndPadding") val endPadding: Dp get() = horizontalPadding
    @get:JvmName("getVerticalPadding") val verticalPadding: Dp get() = listVerticalPadding
    @get:JvmName("getListHorizontalPadding") val listHorizontalPadding: Dp get() = horizontalPadding

    /** Body text sizes under the names some screens use. */
    @get:JvmName("getFontSize") val fontSize: TextUnit get() = bodyLarge
    @get:JvmName("getDescriptionFontSize") val descriptionFontSize: TextUnit get() = bodyMedium
    val buttonTextSize: TextUnit get() = bodyLarge

    /** The splash screen shows the logo at its portrait size. */
    @get:JvmName("getSplashIconSize") val splashIconSize: Dp get() = logoSize

    private companion object {
        fun dp(mask: Int, bit: Int, value: Float, default: Dp): Dp =
            if (mask and (1 shl bit) != 0) default else Dp(value)

        fun sp(mask: Int, bit: Int, value: Long, default: TextUnit): TextUnit =
            if (mask and (1 shl bit) != 0) default else when (value and 0xFF00000000L) {
                0x100000000L -> TextUnit(Float.fromBits(value.toInt()), TextUnitType.Sp)
                0x200000000L -> TextUnit(Float.fromBits(value.toInt()), TextUnitType.Em)
                else -> TextUnit.Unspecified
            }
    }
}

/** The current [Dimensions], as [LocalDimensions] provides them. */
val MaterialTheme.dimens: Dimensions
    @Composable get() = LocalDimensions.getDimens(this, currentComposer, 0)

/** [dimens] under the name some screens use. */
val MaterialTheme.dimensions: Dimensions
    @Composable get() = dimens
