/*
 * Describes one mail message's header as Gson reads it from JSON or writes it to JSON. It covers
 * addressing, dates, status flags, folder location, size and extra fields such as keywords, header
 * fields and list-unsubscribe data. The class has no logic of its own, so callers only read its
 * properties.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.HashMap

/**
 * Some JSON keys differ from the property names: "recipients" maps to recipientsTo, "answered" to
 * isAnswered and "folder" to apiFolderPath, so renaming a property must keep its SerializedName.
 * Every parameter has a default, so Kotlin emits a no-argument constructor. A key missing from the
 * JSON therefore keeps its default, such as an empty recipientsTo list or a size of 0. An explicit
 * JSON null still yields null.
 */
data class MessageHeader(
   @SerializedName("messageId") val messageId: String? = null,
   @SerializedName("xguid") val xguid: String? = null,
   @SerializedName("sender") val sender: MessageAddress? = null,
   @SerializedName("recipients") val recipientsTo: List<MessageAddress?>? = emptyList(),
   @SerializedName("recipientsBCC") val recipientsBcc: List<MessageAddress?>? = null,
   @SerializedName("recipientsCC") val recipientsCC: List<MessageAddress?>? = null,
   @SerializedName("subject") val subject: String? = null,
   @SerializedName("dateReceived") val dateReceived: Date? = null,
   @SerializedName("mimePartIds") val mimePartIds: HashMap<String, String>? = null,
   @SerializedName("dateSent") val dateSent: Date? = null,
   @SerializedName("hasAttachments") val hasAttachments: Boolean = false,
   @SerializedName("headerFields") val headerFields: List<HeaderField>? = null,
   @SerializedName("answered") val isAnswered: Boolean = false,
   @SerializedName("deleted") val isDeleted: Boolean = false,
   @SerializedName("folder") val apiFolderPath: FolderPath? = null,
   @SerializedName("tdResult") val tdResult: String? = null,
   @SerializedName("seen") val isSeen: Boolean = false,
   @SerializedName("replyTo") val replyTo: MessageAddress? = null,
   @SerializedName("flagged") val isFlagged: Boolean = false,
   @SerializedName("forwarded") val isForwarded: Boolean = false,
   @SerializedName("size") val size: Int? = 0,
   @SerializedName("taskState") val taskState: String? = null,
   @SerializedName("umsType") val umsType: String? = null,
   @SerializedName("uniqueMessageId") val uniqueMessageId: String? = null,
   @SerializedName("priority") val priority: String? = null,
   @SerializedName("keywords") val keywords: List<String?>? = null,
   @SerializedName("listUnsubscribe") val listUnsubscribe: ListUnsubscribe? = null
)
