/*
 * Gson reads a single count; it is a primitive int, so a missing field reads as zero.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

public class CounterResponse {

    @SerializedName("count")
    public int count;

}
