package consents

/**
 * Whether the user granted consent to one vendor.
 */
class ConsentStatus(val isGranted: Boolean = false)
