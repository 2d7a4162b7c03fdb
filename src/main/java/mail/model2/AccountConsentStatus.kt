package mail.model2

/**
 * The user's consent state as the settings keep it: not given yet, or given as a normal or a
 * premium user.
 */
enum class AccountConsentStatus(val value: Int) {
    NOT_GIVEN(0),
    NORMAL_USER(1),
    PREMIUM_USER(2);

    companion object {
        /** The status with this stored value; an unknown value gives NOT_GIVEN. */
        fun fromValue(value: Int): AccountConsentStatus = entries.firstOrNull { it.value == value } ?: NOT_GIVEN
    }
}
