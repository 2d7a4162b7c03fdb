/*
 * Routes reflective access to "path" through AttachmentContent's getPath and setPath, so reads and
 * writes follow their choice between the plain field and the reference.
 */
package de.meldalio.mail.localstorage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

class PathProperty : MutablePropertyReference1Impl(
    AttachmentContent::class.java, "path", "getPath()Ljava/lang/String;", 0
) {
    /**
     * The cast allows null, so a null value reaches setPath unchanged.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AttachmentContent).setPath(value as String?)
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as AttachmentContent).getPath()
    }

    companion object {
        @JvmField
        val INSTANCE = PathProperty()
    }
}
