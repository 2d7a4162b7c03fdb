package consents

/**
 * The TCF consent string and the consent status of each vendor, keyed by the vendor's key.
 */
class ConsentDetails(
    val consentString: String? = null,
    val vendorConsents: Map<String, ConsentStatus>? = null,
)
