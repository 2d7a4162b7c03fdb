/*
 * This object is registered under "status" in AttachmentContent's propertyMap; it forwards reads
 * to getStatus and writes to setStatus.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class StatusProperty : MutablePropertyReference1Impl(
    AttachmentContent::class.java, "status", "getStatus()Ljava/lang/String;", 0
) {
    /**
     * The cast is nullable, so null passes straight through to setStatus.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AttachmentContent).setStatus(value as String?)
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as AttachmentContent).getStatus()
    }

    companion object {
        @JvmField
        val INSTANCE = StatusProperty()
    }
}
