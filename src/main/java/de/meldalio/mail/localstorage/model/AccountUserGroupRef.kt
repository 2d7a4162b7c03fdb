/*
 * Exposes Account.userGroup as a mutable property reference whose value may be a String or null.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountUserGroupRef : MutablePropertyReference1Impl(
    Account::class.java, "userGroup", "getUserGroup()Ljava/lang/String;", 0
) {
    /**
     * The receiver must be an Account and the value a String or null; anything else throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).userGroup = value as String?
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).userGroup
    }

    companion object {
        @JvmField
        val INSTANCE = AccountUserGroupRef()
    }
}
