package app.validation

import de.meldalio.mail.thirdparty.settings.EmailAddressUtils

/**
 * Checks one address the user picked or typed, by the app's own address rule.
 */
class EmailValidator(private val email: String) {

    fun isValid(): Boolean = EmailAddressUtils.isValidEmailAddress(email.trim())
}
