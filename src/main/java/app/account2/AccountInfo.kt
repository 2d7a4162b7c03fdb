/*
 * Holds one account's data in read-only fields; only emailId lacks a default, so the value can be
 * built from partial data.
 */
package app.account2

/**
 * equals and hashCode cover all eighteen fields, comparing the list and set by content.
 */
data class AccountInfo(
    val emailId: String?,
    val accessToken: String? = "",
    val additionalEmails: List<String> = emptyList(),
    val alias: String? = "",
    val postClearingAllowed: Boolean = false,
    val freeEmailUsageAllowed: Boolean = false,
    val folderDepth: String? = "",
    val storeTime: String? = "",
    val emailAllowedLockFlagS: String? = "",
    val emailAllowedFeatureFlagF: String? = "",
    val tlmb: String? = "",
    val domt: String? = "",
    val mainEmail: String? = "",
    val advertisingL: Boolean? = false,
    val advertisingM: Boolean? = false,
    val advertisingS: Boolean? = false,
    val authTime: Int? = -1,
    val checkedFlags: Set<String> = emptySet(),
)
