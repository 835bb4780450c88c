/*
 * Maps ChatHistory to and from a JSON object and hands the sessions array to whatever adapter
 * Moshi supplies for a List of ChatSession. fromJson accepts both keys in any order, skips unknown
 * ones, and throws if either key is missing or null. toJson writes @type first and then sessions.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChatHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<ChatHistory>() {
    private val options: JsonReader.Options = JsonReader.Options.of("@type", "sessions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")
    /**
     * Requested with a parameterized List<ChatSession> type so that each array element is read and
     * written as a ChatSession.
     */
    private val listOfChatSessionAdapter: JsonAdapter<List<ChatSession>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ChatSession::class.java),
            emptySet(), "sessions")

    override fun toString(): String = "GeneratedJsonAdapter(ChatHistory)"

    override fun fromJson(reader: JsonReader): ChatHistory {
        var type: String? = null
        var sessions: List<ChatSession>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "@type",
                        reader)
                1 -> sessions = listOfChatSessionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessions",
                        "sessions", reader)
                -1 -> {
                    // Skipping both the name and the value leaves the reader positioned at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChatHistory(
                type = type ?: throw Util.missingProperty("type", "@type", reader),
                sessions = sessions ?: throw Util.missingProperty("sessions", "sessions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatHistory?) {
        // A null ChatHistory is rejected here, so callers that need to write null must wrap this
        // adapter with nullSafe().
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("@type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("sessions")
        listOfChatSessionAdapter.toJson(writer, value_.sessions)
        writer.endObject()
    }
}
