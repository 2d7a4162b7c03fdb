package mail.model2

/**
 * The days between which a campaign dialog is shown, as the server writes them.
 */
data class CampaignFrequency(
    val startDate: String,
    val endDate: String
)
