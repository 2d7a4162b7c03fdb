/*
 * Enumerates two picture size options, NONE and ORIGINAL.
 */
package de.meldalio.mail.spica.model.api

enum class PictureSize {
    NONE,
    ORIGINAL
}
