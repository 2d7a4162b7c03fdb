/*
 * Gson-mapped reply that carries an error description or product and user group info, either of
 * which may be null.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class ProductAndUserGroupInfoResponse (
        @SerializedName("error")                     val errorDescription: ErrorDescription?,
        @SerializedName("productAndUserGroupInfo")   val productAndUserGroupInfo: ProductAndUserGroupInfo?
)
