/*
 * Reads and writes the BackendException.Message JSON shape, which has one required string field
 * named message. fromJson walks the object, keeps the last message value and skips unknown names.
 * It throws when the field is missing or null. toJson rejects a null value and writes a one-field
 * object.
 */
package de.daldarel.profiberaterapp.util.exceptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.util.exceptions.BackendException.Message

class BackendException_MessageJsonAdapter(moshi: Moshi) : JsonAdapter<Message>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message")

    /**
     * Delegates string decoding to Moshi's String adapter; the field name is passed so errors can
     * name the property.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("BackendException.Message").append(')')
    }

    override fun fromJson(reader: JsonReader): Message {
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for message throws at once rather than counting as absent.
                0 -> message = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader aligned; for example,
                    // {"message":"a","code":1} still yields a.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Message(
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Message?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
