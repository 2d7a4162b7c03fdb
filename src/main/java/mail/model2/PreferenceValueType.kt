package mail.model2

/**
 * Which field of a preference carries its value when it is written to the server.
 */
enum class PreferenceValueType {
    TEXT_VALUE,
    STRING_VALUE
}
