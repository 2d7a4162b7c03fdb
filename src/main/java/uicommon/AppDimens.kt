package uicommon

/** Sizes that the screens share. */
class AppDimens {
    companion object {
        /**
         * The screen density above which a screen counts as large: the selection bar then shows
         * move and delete as icons.
         */
        val largeScale: Float = 2.0f
    }
}
