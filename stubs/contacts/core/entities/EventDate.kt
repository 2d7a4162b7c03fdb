// Stand-in for the contacts library's (contacts.core) event date: a day and a zero-based month, with
// or without a year, stored by the Android contacts provider as "yyyy-MM-dd" or "--MM-dd".
package contacts.core.entities

class EventDate internal constructor(private val year: Int?, private val month: Int, private val dayOfMonth: Int) {
    /** The year, or null for a date without one. */
    fun k(): Int? = year

    /** The zero-based month. */
    fun h(): Int = month

    /** The day of the month. */
    fun d(): Int = dayOfMonth

    internal fun toDataValue(): String =
        (year?.let { "%04d".format(it) } ?: "-") + "-%02d-%02d".format(month + 1, dayOfMonth)

    companion object h {
        /** An event date of a year, a zero-based month and a day. */
        fun a(year: Int, month: Int, dayOfMonth: Int): EventDate = EventDate(year, month, dayOfMonth)

        internal fun parse(value: String?): EventDate? {
            val match = value?.let { Regex("""(\d{4}|-)-(\d{1,2})-(\d{1,2})""").find(it) } ?: return null
            val (year, month, day) = match.destructured
            return EventDate(year.toIntOrNull(), month.toInt() - 1, day.toInt())
        }
    }
}
