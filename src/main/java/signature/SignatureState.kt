package signature

/**
 * Data class that represents the UI state for the signature screen.
 */
data class PersonalSignatureUIState(
    val currentSignature: String = "",
    val isSignatureChanged: Boolean = false,
    val errorMessage: String? = null,
    val shouldNavigateBack: Boolean = false
)
