/*
 * Implements WildcardType so that "?", "? extends X" and "? super X" can be built by hand. A null
 * upper bound means Object and a null lower bound means none. STAR, with both bounds null,
 * therefore reports upper bounds [Object] and no lower bounds. Equality and hashing use the bound
 * arrays, so this class compares equal to any WildcardType with the same bounds.
 */
package sellaza

import java.lang.reflect.Type
import java.lang.reflect.WildcardType

class WildcardTypeImpl(private val upperBound: Type?, private val lowerBound: Type?) : WildcardType, Type {

    override fun getUpperBounds(): Array<Type?> {
        val bound = upperBound ?: Any::class.java
        return arrayOf<Type?>(bound)
    }
    override fun getLowerBounds(): Array<Type?> {
        val bound = lowerBound
        return if (bound == null) arrayOf<Type?>() else arrayOf<Type?>(bound)
    }
    override fun getTypeName(): String {
        val lowerBound = lowerBound
        // The lower bound takes precedence. WildcardTypeImpl(String, Integer) prints the "? super"
        // form for Integer and ignores String.
        if (lowerBound != null) {
            return "? super " + lowerBound.typeToString()
        }
        var upperBound = upperBound
        return if (upperBound == null || upperBound == Any::class.java) {
            "?"
        } else {
            "? extends " + upperBound.typeToString()
        }
    }
    override fun toString(): String {
        return getTypeName()
    }
    override fun equals(other: Any?): Boolean {
        if (other !is WildcardType) return false
        return other.upperBounds.contentEquals(upperBounds) && other.lowerBounds.contentEquals(
            lowerBounds
        )
    }
    override fun hashCode(): Int {
        return upperBounds.contentHashCode() xor lowerBounds.contentHashCode()
    }

    companion object {
        @JvmStatic
        val STAR: WildcardTypeImpl = WildcardTypeImpl(null, null)
    }
}
