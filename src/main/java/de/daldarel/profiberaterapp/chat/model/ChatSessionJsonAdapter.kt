/*
 * Converts a ChatSession to and from JSON with Moshi's streaming reader and writer, mapping the
 * Kotlin property type to the JSON key @type. It borrows its String, nullable String and
 * List<ChatMessage> adapters from the Moshi instance passed to the constructor, so that instance
 * must be able to handle ChatMessage. Reading collects fields in any order into local variables
 * and builds the object only after the closing brace is consumed.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChatSessionJsonAdapter(moshi: Moshi) : JsonAdapter<ChatSession>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("@type", "start", "end",
            "messages")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "end")

    private val listOfChatMessageAdapter: JsonAdapter<List<ChatMessage>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ChatMessage::class.java),
            emptySet(), "messages")

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ChatSession").append(')') }

    override fun fromJson(reader: JsonReader): ChatSession {
        var type: String? = null
        var start: String? = null
        var end: String? = null
        var messages: List<ChatMessage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key repeated in the input overwrites the earlier value; an explicit null for a
                // required field fails at once with unexpectedNull.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "@type", reader)
                1 -> start = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
                        "start", reader)
                // end accepts null, so an explicit null and an absent key both leave it null.
                2 -> end = nullableStringAdapter.fromJson(reader)
                3 -> messages = listOfChatMessageAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("messages", "messages", reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields that are still null here were never present, which raises
        // missingProperty rather than unexpectedNull.
        return ChatSession(
            type = type ?: throw Util.missingProperty("type", "@type", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end,
            messages = messages ?: throw Util.missingProperty("messages", "messages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatSession?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("@type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("start")
        stringAdapter.toJson(writer, value_.start)
        writer.name("end")
        nullableStringAdapter.toJson(writer, value_.end)
        writer.name("messages")
        listOfChatMessageAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }
}
