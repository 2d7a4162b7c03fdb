package mail.model2

/**
 * How much advertising an account's mailbox shows; the value is what the stores keep.
 */
enum class AdvertisingLevel(val value: Int) {
    DEFAULT(0),
    SMALL(1);

    /** Whether the mail list shows a second ad: only at the default level, not the small one. */
    fun allowsSecondAd(): Boolean = this == DEFAULT

    companion object {
        /** The level with this stored value, or null for an unknown value. */
        fun fromValue(value: Int?): AdvertisingLevel? = entries.firstOrNull { it.value == value }
    }

    /** News and ads, and the choice of the advertising type, are offered at the default level only. */
    fun showsNewsAndAds(): Boolean = this == DEFAULT

    fun showsValtaLor(): Boolean = this == DEFAULT
}
