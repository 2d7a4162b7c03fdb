/*
 * Tags a custom field; Gson matches JSON strings to these constant names exactly.
 */
package de.meldalio.mail.spica.model.api

enum class CustomFieldType {
    INFO,
    URLPARAM
}
