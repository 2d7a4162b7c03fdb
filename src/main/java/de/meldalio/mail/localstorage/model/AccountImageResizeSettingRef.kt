/*
 * Lets callers read and write Account.imageResizeSetting by reference: get returns the boxed Int
 * or null, and set stores any nullable Int.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class AccountImageResizeSettingRef : MutablePropertyReference1Impl(
    Account::class.java, "imageResizeSetting", "getImageResizeSetting()Ljava/lang/Integer;", 0
) {
    /**
     * The receiver is cast first, then the value, so a non-Int value fails before the property is
     * written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Account).imageResizeSetting = value as Int?
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Account).imageResizeSetting
    }

    companion object {
        @JvmField
        val INSTANCE = AccountImageResizeSettingRef()
    }
}
