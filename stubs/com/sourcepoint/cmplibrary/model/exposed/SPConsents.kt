// Stand-in for the consent management SDK's SPConsents and ActionType
// (com.sourcepoint.cmplibrary.model.exposed): consents with no grants.
package com.sourcepoint.cmplibrary.model.exposed

enum class ActionType {
    SAVE_AND_EXIT,
    PM_DISMISS,
    ACCEPT_ALL,
    SHOW_OPTIONS,
    REJECT_ALL,
    MSG_CANCEL,
    CUSTOM,
}

class GDPRPurposeGrants(val granted: Boolean = false, val purposeGrants: Map<String, Boolean> = emptyMap())

class GDPRConsent(val grants: Map<String, GDPRPurposeGrants> = emptyMap())

class SPGDPRConsent(val consent: GDPRConsent = GDPRConsent())

class SPConsents(val gdpr: SPGDPRConsent? = null)
