/*
 * Error detail Gson reads from a reply: an id, message, status code and stack trace text;
 * statusCode reads zero when missing.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

public class ErrorDescription {
    @SerializedName("errorId")
    public String errorId;

    @SerializedName("message")
    public String message;

    @SerializedName("statusCode")
    public int statusCode;

    @SerializedName("stackTrace")
    public String stackTrace;
}
