/*
 * Lets Room store attachment and recipient lists as JSON text and dates as epoch-millisecond
 * numbers. The list converters form write and read pairs, and each builds its Gson through
 * createGson, so recipient types pass through the same adapter in both directions.
 */
package de.meldalio.mail.localstorage.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import de.meldalio.mail.localstorage.room.model.Attachment
import de.meldalio.mail.localstorage.room.model.AttachmentList
import de.meldalio.mail.localstorage.room.model.RecipientAddress
import de.meldalio.mail.localstorage.room.model.RecipientAddressList
import de.meldalio.mail.localstorage.room.model.RecipientAddressType
import java.lang.reflect.Type
import java.util.Date

class Converters {
    @TypeConverter
    fun attachmentListToJson(attachments: AttachmentList): String = createGson().toJson(attachments)

    @TypeConverter
    fun convertJSONRecipientAddressList(json: String): RecipientAddressList {
        // The anonymous TypeToken keeps the generic element type at runtime, so Gson builds
        // RecipientAddress objects rather than untyped maps.
        val listOfRecipients: Type = object : TypeToken<ArrayList<RecipientAddress> >() {}.type
        val recipients: List<RecipientAddress> = createGson().fromJson(json, listOfRecipients)
        return RecipientAddressList(recipients)
    }

    @TypeConverter
    fun convertJSONToAttachmentList(json: String): AttachmentList {
        val listOfAttachments: Type = object : TypeToken<ArrayList<Attachment>>() {}.type
        val attachments: List<Attachment> = createGson().fromJson(json, listOfAttachments)
        return AttachmentList(attachments)
    }

    @TypeConverter
    fun recipientAddressListToJson(recipients: RecipientAddressList): String = createGson().toJson(recipients)

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun timestampToDate(time: Long?): Date? {
        return time?.let { Date(it) }
    }

    /**
     * Builds a new Gson on every call and registers the RecipientAddressType adapter with it.
     */
    fun createGson(): Gson =
        GsonBuilder()
            .registerTypeAdapter(RecipientAddressType::class.java, RecipientAddressTypeTypeAdapter())
            .create()
}
