package app.uicommon.composable

/**
 * The font scales from which the top bar changes its layout.
 */
object FontScaleLimits {
    /** From this font scale on, the search action moves into the overflow menu. */
    val searchOverflowScale: Float = TelekomDimens.FontScaleMedium
}
