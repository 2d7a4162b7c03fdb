/*
 * Gives reflective get and set access to Account.contactSyncEnabled through Kotlin's
 * property-reference base class, with one shared instance.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountContactSyncEnabledRef : MutablePropertyReference1Impl(
    Account::class.java, "contactSyncEnabled", "getContactSyncEnabled()Ljava/lang/Boolean;", 0
) {
    /**
     * Null is accepted, in line with the boxed Boolean descriptor; a receiver that is not an
     * Account throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).contactSyncEnabled = value as Boolean?
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).contactSyncEnabled
    }

    companion object {
        @JvmField
        val INSTANCE = AccountContactSyncEnabledRef()
    }
}
