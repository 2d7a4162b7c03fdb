/*
 * Holds an optional GDPR consent and an optional CCPA consent, and compares instances by value
 * over both fields.
 */
package consents

class SPConsents constructor(
    val gdpr: GdprConsent? = null,
    val ccpa: CcpaConsent? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SPConsents) {
            return false
        }
        if (gdpr != other.gdpr) {
            return false
        }
        if (ccpa != other.ccpa) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0. For example, with gdpr null and a ccpa hash of 5 the result is
        // 5, and equal instances always hash alike.
        return ((gdpr?.hashCode() ?: 0) * 31) + (ccpa?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "SPConsents(gdpr=$gdpr, ccpa=$ccpa)"
    }
}
