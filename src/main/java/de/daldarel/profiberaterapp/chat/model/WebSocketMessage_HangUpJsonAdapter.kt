/*
 * Reads and writes WebSocketMessage.HangUp as a JSON object with two optional string keys, text
 * and message, both handled by one nullable String adapter.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WebSocketMessage_HangUpJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocketMessage.HangUp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "message")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "text")

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("WebSocketMessage.HangUp").append(')') }

    override fun fromJson(reader: JsonReader): WebSocketMessage.HangUp {
        var text: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Neither field is required, so an empty object yields a HangUp with both values
                // null, and an explicit null is accepted just like a missing key.
                0 -> text = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No missing-property checks follow the loop because both constructor arguments accept
        // null.
        return WebSocketMessage.HangUp(
            text = text,
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value_: WebSocketMessage.HangUp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are always written; a null value goes out as a JSON null unless the writer is
        // configured to drop nulls.
        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
