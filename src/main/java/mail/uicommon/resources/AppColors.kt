/*
 * Holds a private palette of base colours and exposes them through many public names, most of them
 * aliases: primary, interactive, actionTextLight, focusedIndicator, indicatorLight and
 * badgeContainerColor all return Magenta, for example. Changing a base colour therefore changes
 * every name built on it, while changing what one name returns affects only that name. The public
 * entries come in three forms: properties with static JVM getters, plain functions and
 * get-prefixed functions. All of them are read-only, and none holds state.
 */
package mail.uicommon.resources

import androidx.compose.ui.graphics.Color

/**
 * The app's colour constants. Kotlin callers read them as properties or call them; Java callers
 * call the static methods, which hand back the colour's packed long.
 */
object AppColors {
    /**
     * The palette is private, so other code reaches these colours only through the public names
     * below. A colour for callers needs a public property or function over it.
     */
    private val Magenta = Color(0xFFE20074)
    private val White = Color(0xFFFFFFFF)
    private val Black = Color(0xFF000000)
    private val Gray900 = Color(0xFF1A1A1A)
    private val Gray800 = Color(0xFF262626)
    private val Gray700 = Color(0xFF383838)
    private val Gray600 = Color(0xFF6B6B6B)
    private val Gray300 = Color(0xFFB3B3B3)
    private val Gray200 = Color(0xFFDCDCDC)
    private val Gray100 = Color(0xFFF2F2F2)
    private val LinkLight = Color(0xFF0B5FBF)
    private val LinkDark = Color(0xFF7FB8FF)

    // Read as properties by Kotlin callers; Java callers use the getters.
    @get:JvmStatic @get:JvmName("getBackground") val background: Color = White
    /**
     * Each property's getter is made static under the JVM name get plus the capitalised property
     * name, so Java calls AppColors.getAddressDark() without going through INSTANCE. The function
     * forms further down use the bare names, so the two never clash.
     */
    @get:JvmStatic @get:JvmName("getAddressDark") val addressDark: Color = LinkDark
    @get:JvmStatic @get:JvmName("getAddressLight") val addressLight: Color = LinkLight
    @get:JvmStatic @get:JvmName("getDarkTint") val darkTint: Color = Gray300
    @get:JvmStatic @get:JvmName("getLightTint") val lightTint: Color = Gray600
    @get:JvmStatic @get:JvmName("getDividerDark") val dividerDark: Color = Gray700
    @get:JvmStatic @get:JvmName("getDividerLight") val dividerLight: Color = Gray200
    @get:JvmStatic @get:JvmName("getInteractive") val interactive: Color = Magenta
    @get:JvmStatic @get:JvmName("getLabelDark") val labelDark: Color = Gray100
    @get:JvmStatic @get:JvmName("getLabelLight") val labelLight: Color = Gray900
    @get:JvmStatic @get:JvmName("getPrimary") val primary: Color = Magenta
    /**
     * This literal is repeated in actionTextDark, cursorDark and indicatorDark rather than held in
     * the palette, so these four names match only while all four literals are changed together.
     */
    @get:JvmStatic @get:JvmName("getPrimaryDark") val primaryDark: Color = Color(0xFFFF4FA8)
    @get:JvmStatic @get:JvmName("getSecondaryTextDark") val secondaryTextDark: Color = Gray300
    @get:JvmStatic @get:JvmName("getTeal") val teal: Color = Color(0xFF00857C)

    // Called as functions.
    @JvmStatic @JvmName("actionTextDark") fun actionTextDark(): Color = Color(0xFFFF4FA8)
    @JvmStatic @JvmName("actionTextLight") fun actionTextLight(): Color = Magenta
    /**
     * Returns the property rather than LinkDark directly, so the function stays equal to the
     * property if the property's declaration is pointed at another colour. The functions
     * background, dividerDark, dividerLight, labelDark and labelLight follow the same pattern.
     */
    @JvmStatic @JvmName("addressDark") fun addressDark(): Color = addressDark
    @JvmStatic @JvmName("addressLight") fun addressLight(): Color = addressLight
    @JvmStatic @JvmName("background") fun background(): Color = background
    @JvmStatic @JvmName("backgroundDark") fun backgroundDark(): Color = Gray900
    @JvmStatic @JvmName("backgroundLight") fun backgroundLight(): Color = White
    @JvmStatic @JvmName("badgeContainerColor") fun badgeContainerColor(): Color = Magenta
    @JvmStatic @JvmName("borderDark") fun borderDark(): Color = Gray600
    @JvmStatic @JvmName("codeBackgroundLight") fun codeBackgroundLight(): Color = Gray100
    @JvmStatic @JvmName("cursorDark") fun cursorDark(): Color = Color(0xFFFF4FA8)
    @JvmStatic @JvmName("darkBorder") fun darkBorder(): Color = Gray600
    @JvmStatic @JvmName("darkModeBorder") fun darkModeBorder(): Color = Gray700
    @JvmStatic @JvmName("darkModeColor") fun darkModeColor(): Color = Gray100
    @JvmStatic @JvmName("dividerDark") fun dividerDark(): Color = dividerDark
    @JvmStatic @JvmName("dividerLight") fun dividerLight(): Color = dividerLight
    /**
     * Returns LinkLight directly, the same value as addressLight, linkColorLight and
     * getLinkColorLight, but it does not follow the property if that changes.
     */
    @JvmStatic @JvmName("emailColor") fun emailColor(): Color = LinkLight
    @JvmStatic @JvmName("fabPressedColor") fun fabPressedColor(): Color = Color(0xFFB0005A)
    @JvmStatic @JvmName("focusedContainerDark") fun focusedContainerDark(): Color = Gray700
    @JvmStatic @JvmName("focusedContainerLight") fun focusedContainerLight(): Color = Gray200
    @JvmStatic @JvmName("focusedIconBackgroundDark") fun focusedIconBackgroundDark(): Color = Gray600
    @JvmStatic @JvmName("focusedIconBackgroundLight") fun focusedIconBackgroundLight(): Color = Gray300
    @JvmStatic @JvmName("focusedIndicator") fun focusedIndicator(): Color = Magenta
    @JvmStatic @JvmName("highlightedEmailColor") fun highlightedEmailColor(): Color = Color(0xFFFFE08A)
    @JvmStatic @JvmName("iconTint") fun iconTint(): Color = Gray600
    @JvmStatic @JvmName("iconTintDark") fun iconTintDark(): Color = Gray200
    @JvmStatic @JvmName("iconTintLight") fun iconTintLight(): Color = Gray700
    @JvmStatic @JvmName("indicatorDark") fun indicatorDark(): Color = Color(0xFFFF4FA8)
    @JvmStatic @JvmName("indicatorLight") fun indicatorLight(): Color = Magenta
    @JvmStatic @JvmName("labelDark") fun labelDark(): Color = labelDark
    @JvmStatic @JvmName("labelLight") fun labelLight(): Color = labelLight
    @JvmStatic @JvmName("lightModeColor") fun lightModeColor(): Color = Gray900
    @JvmStatic @JvmName("linkColorDark") fun linkColorDark(): Color = LinkDark
    @JvmStatic @JvmName("linkColorLight") fun linkColorLight(): Color = LinkLight
    @JvmStatic @JvmName("placeholderDark") fun placeholderDark(): Color = Gray300
    @JvmStatic @JvmName("placeholderLight") fun placeholderLight(): Color = Gray600
    @JvmStatic @JvmName("quoteColor") fun quoteColor(): Color = Color(0xFF8A8A8A)
    @JvmStatic @JvmName("snackbarContainer") fun snackbarContainer(): Color = Gray800
    @JvmStatic @JvmName("surface") fun surface(): Color = White

    // Java getters with no Kotlin property.
    @JvmStatic @JvmName("getButtonBorder") fun getButtonBorder(): Color = Gray600
    /**
     * These functions carry get-prefixed JVM names without a matching property. A property named,
     * for example, buttonBorder would generate the same static getter name, and the two would
     * clash on the JVM.
     */
    @JvmStatic @JvmName("getButtonText") fun getButtonText(): Color = Magenta
    @JvmStatic @JvmName("getDarkSurface") fun getDarkSurface(): Color = Gray800
    @JvmStatic @JvmName("getDarkThemeTextColor") fun getDarkThemeTextColor(): Color = Gray100
    @JvmStatic @JvmName("getDividerColorDark") fun getDividerColorDark(): Color = Gray700
    @JvmStatic @JvmName("getDividerColorLight") fun getDividerColorLight(): Color = Gray200
    @JvmStatic @JvmName("getGray600") fun getGray600(): Color = Gray600
    @JvmStatic @JvmName("getLinkColorDark") fun getLinkColorDark(): Color = LinkDark
    @JvmStatic @JvmName("getLinkColorLight") fun getLinkColorLight(): Color = LinkLight
    @JvmStatic @JvmName("getOnSurfaceVariant") fun getOnSurfaceVariant(): Color = Gray300
    @JvmStatic @JvmName("getProgressTrack") fun getProgressTrack(): Color = Gray200
    @JvmStatic @JvmName("getSelectedDark") fun getSelectedDark(): Color = Gray700
    /**
     * Inline literals like these, and those of teal, fabPressedColor, highlightedEmailColor and
     * quoteColor, are each used by one name only, so each can change without touching any other
     * entry.
     */
    @JvmStatic @JvmName("getSelectedItemDarkBackground") fun getSelectedItemDarkBackground(): Color = Color(0xFF4A1030)
    @JvmStatic @JvmName("getSelectedItemLightBackground") fun getSelectedItemLightBackground(): Color = Color(0xFFFBE3EF)
    @JvmStatic @JvmName("getSelectedLight") fun getSelectedLight(): Color = Gray200
    @JvmStatic @JvmName("getTextColor") fun getTextColor(): Color = Gray100
    @JvmStatic @JvmName("getUnselectedTabTextDark") fun getUnselectedTabTextDark(): Color = Gray300
}
