package mail.model2

/**
 * The kind of subject an interaction refers to; its value is stored in Interaction.type.
 */
enum class EntityRef(private val value: String) {
    DEFAULT("default"),
    MAIL("mail");

    fun value(): String = value
}
