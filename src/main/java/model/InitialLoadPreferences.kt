package model

/**
 * How many mail bodies the first load of an account fetches, with the version of that setting.
 */
data class InitialLoadPreferences(
    val bodies: Int,
    val version: Int
)
