package app.contacts.model

/** A messenger handle of a contact with its service. */
data class InstantMessage(
    val userId: String,
    val provider: ImProtocol,
) {
    /** The messenger services; [value] is the provider's name on the Spica server. */
    enum class ImProtocol(val value: String?) {
        SKYPE("skype"),
        MSN("msn"),
        ICQ("icq"),
        AIM("aim"),
        YAHOO("yahoo"),
        GOOGLE_TALK("googletalk"),
        JABBER("jabber"),
        OTHER(null),
    }
}
