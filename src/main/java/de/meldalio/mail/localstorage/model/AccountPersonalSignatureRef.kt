/*
 * Gives reflective read and write access to Account.personalSignature, which may hold null.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountPersonalSignatureRef : MutablePropertyReference1Impl(
    Account::class.java, "personalSignature", "getPersonalSignature()Ljava/lang/String;", 0
) {
    /**
     * The receiver is cast before the value, so a wrong receiver type fails first even when the
     * value is valid.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).personalSignature = value as String?
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).personalSignature
    }

    companion object {
        @JvmField
        val INSTANCE = AccountPersonalSignatureRef()
    }
}
