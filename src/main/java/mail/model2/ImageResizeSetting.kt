package mail.model2

/**
 * How images attached to a new mail are resized: ask each time, keep them, or shrink them. The
 * value is what the stores keep.
 */
enum class ImageResizeSetting(val value: Int) {
    ASK_EVERY_TIME(0),
    ORIGINAL(1),
    MEDIUM(2),
    SMALL(3);

    companion object {
        /** The setting with this stored value, or null for an unknown value. */
        fun fromValue(value: Int?): ImageResizeSetting? = entries.firstOrNull { it.value == value }
    }
}
