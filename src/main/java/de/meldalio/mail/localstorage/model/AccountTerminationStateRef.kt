/*
 * Reads and writes the termination state of an Account as a non-null String through Kotlin's
 * mutable property reference machinery, and keeps one shared instance.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to Account.accountTerminationState.
 */
class AccountTerminationStateRef : MutablePropertyReference1Impl(
    Account::class.java, "accountTerminationState", "getAccountTerminationState()Ljava/lang/String;", 0
) {
    /**
     * Null is rejected by the cast to non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).accountTerminationState = value as String
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).accountTerminationState
    }

    companion object {
        @JvmField
        val INSTANCE = AccountTerminationStateRef()
    }
}
