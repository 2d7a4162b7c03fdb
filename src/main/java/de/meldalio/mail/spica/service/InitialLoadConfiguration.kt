/*
 * Gson model whose optional initialLoad key holds the initial-load settings.
 */
package de.meldalio.mail.spica.service

import com.google.gson.annotations.SerializedName

data class InitialLoadConfiguration(
    @SerializedName("initialLoad") val settings: InitialLoadSettings?
)
