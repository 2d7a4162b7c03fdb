package mail.model2

/**
 * The kind of subject an interaction refers to; its event name is stored in Interaction.type
 * ("MAIL" rows whose mail is gone are removed).
 */
enum class EntityRef(val eventName: String) {
    DEFAULT("DEFAULT"),
    MAIL("MAIL");

    fun value(): String = eventName
}
