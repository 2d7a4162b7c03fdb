package util

/**
 * Matches header names the way mail headers compare them: letter case does not count.
 */
object NameMatcher {
    fun matches(name: String?, expected: String): Boolean = name.equals(expected, ignoreCase = true)
}
