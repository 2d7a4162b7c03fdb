/*
 * Wraps the primitive boolean Account.recallEmailEnabled in a mutable property reference so it can
 * be read and written by reference.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountRecallEmailEnabledRef : MutablePropertyReference1Impl(
    Account::class.java, "recallEmailEnabled", "getRecallEmailEnabled()Z", 0
) {
    /**
     * Null is rejected by the cast to non-null Boolean, so only true or false reach the property.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).recallEmailEnabled = value as Boolean
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).recallEmailEnabled
    }

    companion object {
        @JvmField
        val INSTANCE = AccountRecallEmailEnabledRef()
    }
}
