/*
 * Forwards reflective get and set of the "value" property to AttachmentHeader's getValue and
 * setValue, and is the entry registered for "value" in that class's propertyMap.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class ValueProperty : MutablePropertyReference1Impl(
    AttachmentHeader::class.java, "value", "getValue()Ljava/lang/String;", 0
) {
    /**
     * A null value throws at the cast, because setValue takes a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AttachmentHeader).setValue(value as String)
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as AttachmentHeader).getValue()
    }

    companion object {
        @JvmField
        val INSTANCE = ValueProperty()
    }
}
