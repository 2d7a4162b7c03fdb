/*
 * Holds a SQL string with optional positional arguments and binds them to a SqliteStatement when
 * bindTo is called. Binding goes through bindAll, which hands each argument to bindArgument, and
 * bindArgument chooses the statement's bind call by the argument's runtime type.
 */
package db.query

/**
 * A SQL query whose arguments are bound to a [SqliteStatement] by position.
 */
public class RawQuery(
  override val query: String,
  private val bindArgs: Array<Any?>?,
) : SupportQuery {

  /**
   * With no arguments, bindTo binds nothing.
   */
  public constructor(query: String) : this(query, null)

  override fun bindTo(statement: SqliteStatement) {
    bindAll(statement, bindArgs)
  }

  public companion object {

    public fun bindArgument(
      statement: SqliteStatement,
      index: Int,
      value: Any?,
    ) {
      // Float widens to double; Int, Short and Byte widen to long; Boolean is stored as 1 or 0.
      // Any other type throws IllegalArgumentException.
      when(value) {
        null -> statement.bindNull(index)
        is ByteArray -> statement.bindBlob(index, value)
        is Float -> statement.bindDouble(index, value.toDouble())
        is Double -> statement.bindDouble(index, value)
        is Long -> statement.bindLong(index, value)
        is Int -> statement.bindLong(index, value.toLong())
        is Short -> statement.bindLong(index, value.toLong())
        is Byte -> statement.bindLong(index, value.toLong())
        is String -> statement.bindString(index, value)
        is Boolean -> statement.bindLong(index, if (value) 1L else 0L)
        else -> throw IllegalArgumentException(
          "Cannot bind $value at index $index " +
                  "Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
        )
      }
    }

    /**
     * A null array is skipped; arguments [5, "a"] bind 5 at index 1 and "a" at index 2.
     */
    public fun bindAll(statement: SqliteStatement, bindArgs: Array<out Any?>?) {
      // Statement indices are 1-based
      bindArgs?.forEachIndexed { index, value -> bindArgument(statement, index + 1, value) }
    }
  }
}
