/*
 * Presents a loaded Java class as a KotlinBinaryClass. Annotation and member queries are answered
 * by inspecting the class at runtime through ClassInspector, and the buffer arguments are ignored.
 * fromClass builds the header by feeding the class's annotations into a HeaderReader, and returns
 * null when no header is produced.
 */
package app.reflect

import deserialization.KotlinBinaryClass
import header.ClassHeader
import header.HeaderReader
import names.ClassId
import structure.classId

class ClassFileSource(
    private val klass: Class<*>,
    private val classData: ClassHeader
) : KotlinBinaryClass {

    /**
     * The class this source was created for.
     */
    val javaClass: Class<*>
        get() = klass

    override fun classId(): ClassId =
        klass.classId

    override fun visitAnnotations(visitor: KotlinBinaryClass.AnnotationVisitor, buffer: ByteArray?) {
        ClassInspector.visitAnnotations(klass, visitor)
    }

    override fun visitMembers(visitor: KotlinBinaryClass.MemberVisitor, buffer: ByteArray?) {
        ClassInspector.visitMembers(klass, visitor)
    }

    override fun classHeader(): ClassHeader =
        classData

    /**
     * Built from the binary name, so a.b.C becomes a/b/C.class.
     */
    override val location: String
        get() = "${klass.name.replace('.', '/')}.class"

    /**
     * Equality and hash code depend only on the wrapped class and never on its header.
     */
    override fun equals(other: Any?): Boolean =
        other is ClassFileSource && klass == other.klass

    override fun hashCode(): Int =
        klass.hashCode()

    override fun toString(): String =
        "${ClassFileSource::class.java.name}: $klass"

    companion object {
        fun fromClass(klass: Class<*>): ClassFileSource? {
            val classData = HeaderReader().apply {
                ClassInspector.visitAnnotations(klass, this)
            }.createHeader() ?: return null

            return ClassFileSource(klass, classData)
        }
    }
}
