/*
 * Provides get and set access to Account.requireNewLogin through one shared property reference
 * object.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountRequireNewLoginRef : MutablePropertyReference1Impl(
    Account::class.java, "requireNewLogin", "getRequireNewLogin()Z", 0
) {
    /**
     * Only a non-null Boolean is accepted; null or any other type throws before the flag changes.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).requireNewLogin = value as Boolean
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).requireNewLogin
    }

    companion object {
        @JvmField
        val INSTANCE = AccountRequireNewLoginRef()
    }
}
