package mail.model2

/**
 * The button that closes a campaign dialog, with its title.
 */
data class CampaignCloseButton(
    val title: String
)
