package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.Message;

public class MessageResponse {
    @SerializedName("message")
    public Message message;
}
