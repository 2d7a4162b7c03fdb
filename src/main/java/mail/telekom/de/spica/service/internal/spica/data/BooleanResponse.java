package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

/**
 * Response structure containing a boolean flag and an optional error description.
 */
@SuppressWarnings("WeakerAccess")
public class BooleanResponse {
	/**
	 * Boxed so a missing "value" key stays null rather than false.
	 */
	@SerializedName("value")
	public Boolean value;

	@SerializedName("error")
	public ErrorDescription error;
}
