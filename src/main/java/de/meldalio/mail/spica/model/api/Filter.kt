/*
 * Gson-mapped filter holding a list of product type strings.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class Filter(
    @SerializedName("productType")
    val productType: List<String>
)
