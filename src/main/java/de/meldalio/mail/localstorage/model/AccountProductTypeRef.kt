/*
 * Exposes Account.productType as a mutable property reference with a single shared instance.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountProductTypeRef : MutablePropertyReference1Impl(
    Account::class.java, "productType", "getProductType()Ljava/lang/String;", 0
) {
    /**
     * A value that is neither a String nor null throws ClassCastException before anything is
     * written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).productType = value as String?
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).productType
    }

    companion object {
        @JvmField
        val INSTANCE = AccountProductTypeRef()
    }
}
