package consents

/**
 * A stored GDPR (TCF) consent: its details, when the consent library gave any.
 */
class GdprConsent(val details: ConsentDetails? = null)
