package mail.model2

/**
 * Where an account shows advertising: as a banner or inside the inbox. The value is what the
 * stores and settings keep.
 */
enum class AdvertisingType(val value: String) {
    BANNER("BANNER"),
    INBOX("INBOX"),
    UNDEFINED("UNDEFINED"),
    UNKNOWN("UNKNOWN");

    companion object {
        /** The type with this stored value, or null for an unknown value. */
        fun fromValue(value: String?): AdvertisingType? = entries.firstOrNull { it.value == value }
    }
}
