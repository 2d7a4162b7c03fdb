/*
 * Wraps Account.lastContactsSyncDate in a mutable property reference so callers can get and set
 * it; the boxed Long descriptor allows null.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountLastContactsSyncDateRef : MutablePropertyReference1Impl(
    Account::class.java, "lastContactsSyncDate", "getLastContactsSyncDate()Ljava/lang/Long;", 0
) {
    /**
     * Null is accepted and handed to the property setter unchanged.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).lastContactsSyncDate = value as Long?
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).lastContactsSyncDate
    }

    companion object {
        @JvmField
        val INSTANCE = AccountLastContactsSyncDateRef()
    }
}
