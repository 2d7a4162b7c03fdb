package mail.model2

/**
 * The images a trusted sender shows: its logo in the list and in the mail, and the seal in light
 * and dark mode.
 */
data class IconSetEntity(
    val listLogoUrl: String,
    val detailLogoUrl: String,
    val emailSealUrl: String,
    val emailSealUrlDark: String
)
