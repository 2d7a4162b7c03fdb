/*
 * Gson maps a folder's contents reply: total and unseen counts, plus the message headers parsed
 * into the MessageList model.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.MessageList;

public class FolderContentResponse {
    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("unseenCount")
    public int unseenCount;

    @SerializedName("messageHeaders")
    public MessageList messageHeaders;
}
