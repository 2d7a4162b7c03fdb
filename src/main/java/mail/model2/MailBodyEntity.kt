package mail.model2

import app.util.StringsKt.orFallback

data class MailBodyEntity(val html: String? = null, val richText: String? = null, var plainText: String? = null) {

	/**
	 * The content type and format of the body.
	 */
	val contentType: String

	/**
	 * Computed once at construction, so later writes to plainText do not change contentType.
	 */
	init {
		contentType = when {
			// Only all three parts being empty strings counts as blank; a null part does not.
			// Example: plainText null and html "<p>" gives HTML, and both null gives rich text.
			isBlank()                 -> ContentType.TEXT_PLAIN.mimeType
			plainText.isNullOrEmpty() -> if (!html.isNullOrEmpty()) ContentType.TEXT_HTML.mimeType else ContentType.TEXT_RICH.mimeType
			else                      -> ContentType.TEXT_PLAIN.mimeType
		}
	}

	/**
	 * Returns the body of this mail as text.
	 *
	 * First the plain text version is tried then the HTML version and finally the rich text version.
	 */
	fun getDisplayText(): String? {
		return orFallback(plainText, orFallback(html, richText ?: ""))
	}

	/**
	 * Returns whether all parts of the body are empty strings.
	 */
	fun isBlank() = html == "" && richText == "" && plainText == ""

	/**
	 * Returns whether the content type is HTML or not.
	 */
	fun isHtml() = ContentType.TEXT_HTML.mimeType == contentType

	override fun toString(): String {
		return "MailBody(html=$html, richText=$richText, plainText=$plainText)"
	}

}
