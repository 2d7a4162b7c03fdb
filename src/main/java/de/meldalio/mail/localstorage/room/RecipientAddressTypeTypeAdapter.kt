/*
 * Converts a RecipientAddressType to and from a single JSON string: it writes the type's value
 * property and reads the string back through fromValue.
 */
package de.meldalio.mail.localstorage.room

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import de.meldalio.mail.localstorage.room.model.RecipientAddressType

class RecipientAddressTypeTypeAdapter : TypeAdapter<RecipientAddressType>() {
    override fun write(out: JsonWriter?, value: RecipientAddressType?) {
        // Nothing is written when the writer is null.
        out?.value(value?.value)
    }

    override fun read(reader: JsonReader?): RecipientAddressType {
        reader?.nextString()?.let { return RecipientAddressType.fromValue(it) }
        // Without a reader or value the type falls back to TO
        return RecipientAddressType.TO
    }
}
