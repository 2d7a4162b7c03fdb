package mail.model2

/**
 * Whether an account's contract is being terminated, and in which period before its end. The
 * value is what the stores keep.
 */
enum class AccountTerminationState(val value: String) {
    NO("NO"),
    YES_BETWEEN_0_AND_150_DAYS("YES_BETWEEN_0_AND_150_DAYS"),
    YES_BETWEEN_151_AND_180_DAYS("YES_BETWEEN_151_AND_180_DAYS");

    companion object {
        /** The state with this stored value, or null for an unknown value. */
        fun fromValue(value: String?): AccountTerminationState? = entries.firstOrNull { it.value == value }
    }
}
