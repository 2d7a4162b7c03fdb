/*
 * Holds the text, style, extra fields, choice type and legislation of one action, with equals,
 * hashCode and toString written by hand over all five fields so that equal actions hash alike and
 * can be compared or kept in sets.
 */
package action

import legislation.Legislation
import consents.ChoiceType

class NativeAction(
    val text: String,
    val style: TextStyle,
    val customField: Map<String, String> = emptyMap(),
    val choiceType: ChoiceType = ChoiceType.UNKNOWN,
    val legislation: Legislation
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NativeAction) return false

        if (text != other.text) return false
        if (style != other.style) return false
        if (customField != other.customField) return false
        if (choiceType != other.choiceType) return false
        return legislation == other.legislation
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // Each step multiplies by 31 before adding the next field's hash, so equal field values in
        // a different order give a different result.
        result = 31 * result + style.hashCode()
        result = 31 * result + customField.hashCode()
        result = 31 * result + choiceType.hashCode()
        result = 31 * result + legislation.hashCode()
        return result
    }

    override fun toString(): String {
        return "NativeAction(text=$text, style=$style, customField=$customField, choiceType=$choiceType, legislation=$legislation)"
    }
}
