package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.MessageHeader;

import java.util.List;

public class MessageHeaderObjects {
    @SerializedName("messageHeader")
    public MessageHeader messageHeader;

    @SerializedName("matches")
    public List<String> matches;
}
