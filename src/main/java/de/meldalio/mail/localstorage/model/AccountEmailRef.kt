/*
 * Exposes Account.email as a mutable property reference that reads and writes the property
 * directly on the cast receiver.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountEmailRef : MutablePropertyReference1Impl(
    Account::class.java, "email", "getEmail()Ljava/lang/String;", 0
) {
    /**
     * Passing null throws, because the value is cast to a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).email = value as String
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).email
    }

    companion object {
        @JvmField
        val INSTANCE = AccountEmailRef()
    }
}
