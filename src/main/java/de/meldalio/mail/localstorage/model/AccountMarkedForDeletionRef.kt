/*
 * Provides a shared mutable property reference to Account.markedForDeletion; its descriptor "()Z"
 * marks it as a primitive boolean.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountMarkedForDeletionRef : MutablePropertyReference1Impl(
    Account::class.java, "markedForDeletion", "getMarkedForDeletion()Z", 0
) {
    /**
     * Null fails the cast to non-null Boolean, so set only ever passes true or false to the
     * property.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).markedForDeletion = value as Boolean
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).markedForDeletion
    }

    companion object {
        @JvmField
        val INSTANCE = AccountMarkedForDeletionRef()
    }
}
