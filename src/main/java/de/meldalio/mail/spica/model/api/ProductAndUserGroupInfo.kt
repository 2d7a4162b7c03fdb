/*
 * Holds a product type, a user group and an optional list of additional products, each mapped by
 * Gson from its matching JSON key.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class ProductAndUserGroupInfo (
        @SerializedName("additionalProducts")                   val additionalProducts: List<String>?,
        @SerializedName("productType")                          val productType: String,
        @SerializedName("userGroup")                            val userGroup: String
)
