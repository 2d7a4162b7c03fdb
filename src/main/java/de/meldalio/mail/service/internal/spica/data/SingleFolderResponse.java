/*
 * Gson maps a reply holding one "folder" object straight into the Folder model.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.Folder;

public class SingleFolderResponse {
    @SerializedName("folder")
    public Folder folder;
}
