package app.uicommon.composable

/**
 * The font scales from which a FontScaleContent shows its large-font variant.
 */
object FontScaleThreshold {
    /** The largest font scales. */
    val Large: Float = TelekomDimens.FontScaleLarge
}
