/*
 * Routes reflective get and set of the "key" property through AttachmentHeader's getKey and
 * setKey, so the storage rules of those methods apply.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class KeyProperty : MutablePropertyReference1Impl(
    AttachmentHeader::class.java, "key", "getKey()Ljava/lang/String;", 0
) {
    /**
     * Null throws at the non-null cast, in line with setKey's String parameter.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AttachmentHeader).setKey(value as String)
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as AttachmentHeader).getKey()
    }

    companion object {
        @JvmField
        val INSTANCE = KeyProperty()
    }
}
