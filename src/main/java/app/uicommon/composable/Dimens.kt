package app.uicommon.composable

/**
 * The font scales from which the search field changes its layout.
 */
object Dimens {
    /** From this font scale on, the search field drops its leading search icon. */
    val LARGE_SCALE: Float = TelekomDimens.FontScaleLarge
}
