/*
 * Three-way optional text: a present string, an explicit absence, or unset.
 */
package maybe

sealed class Maybe {
    data class Present(val value: String) : Maybe()
    object Absent : Maybe()
    object Unset : Maybe()
}
