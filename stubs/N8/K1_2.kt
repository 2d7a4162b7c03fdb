// Stand-in for the short name of the contacts library's where builders (equalTo, isNotNull).
package N8

import contacts.core.Field
import contacts.core.Where

object K1_2 {
    /** The field is set. */
    @JvmStatic
    fun j(field: Field): Where = Where(field, null)

    /** The field equals the value. */
    @JvmStatic
    fun g(field: Field, value: Any): Where = Where(field, value)

    /** The field equals the value. */
    @JvmStatic
    fun f(field: Field, value: Any): Where = Where(field, value)

    /** The field equals the value. */
    @JvmStatic
    fun e(field: Field, value: Any): Where = Where(field, value)
}
