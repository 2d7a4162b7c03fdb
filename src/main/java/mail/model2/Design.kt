package mail.model2

/**
 * The app's colour theme: the system's choice, light or dark. The value is what the settings keep.
 */
enum class Design(val value: Int) {
    DEFAULT(0),
    LIGHT(1),
    DARK(2);

    companion object {
        /** The design with this stored value; an unknown value gives DEFAULT. */
        fun fromValue(value: Int): Design = entries.firstOrNull { it.value == value } ?: DEFAULT
    }
}
