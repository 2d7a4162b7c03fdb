package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

/**
 * Generic single-item counter.
 * Response structure only holding a single counting value.
 */
public class CounterResponse {

    /**
     * Primitive, so a missing "count" key reads as 0.
     */
    @SerializedName("count")
    public int count;
}
