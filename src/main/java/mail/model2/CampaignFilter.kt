package mail.model2

/**
 * The product types whose users see a campaign dialog.
 */
data class CampaignFilter(
    val productType: List<String>
)
