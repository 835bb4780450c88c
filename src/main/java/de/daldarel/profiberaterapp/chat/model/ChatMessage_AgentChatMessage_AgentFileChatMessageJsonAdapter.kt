/*
 * Converts AgentFileChatMessage to and from a JSON object with Moshi. fromJson collects each known
 * key into a local, builds the object from the five constructor fields, and then assigns the agent
 * fields and timestamp, which live in class bodies rather than the constructor. toJson writes all
 * nine keys in a fixed order. The per-type adapters are obtained from the Moshi instance once, at
 * construction, and reused for every call.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatMessage_AgentChatMessage_AgentFileChatMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatMessage.AgentChatMessage.AgentFileChatMessage>() {
    /**
     * The key order fixes the indices that selectName returns, so the when branches below depend
     * on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "fileSize", "mimeType", "url", "thumbnailURL", "agentID", "agentName",
            "agentAvatarURL", "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "fileSize")

    /**
     * Uses the boxed Integer type so that JSON null reads as a Kotlin null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "agentID")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "agentName")

    override fun toString(): String = buildString(71) {
            append("GeneratedJsonAdapter(").append("ChatMessage.AgentChatMessage.AgentFileChatMessage").append(')') }

    override fun fromJson(reader: JsonReader):
            ChatMessage.AgentChatMessage.AgentFileChatMessage {
        var title: String? = null
        var fileSize: Int? = null
        var mimeType: String? = null
        var url: String? = null
        var thumbnailURL: String? = null
        var agentID: Int? = null
        var agentName: String? = null
        var agentAvatarURL: String? = null
        var timestamp: String? = null
        // These flags tell an absent key apart from an explicit null, so only keys present in the
        // JSON overwrite the property defaults.
        var agentID_set = false
        var agentName_set = false
        var agentAvatarURL_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A required key given as JSON null fails at once and names the key; a missing
                    // key is caught later, when the constructor is called.
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    // A non-integer number such as 1.5 makes the int adapter throw.
                    fileSize = intAdapter.fromJson(reader)
                    if (fileSize == null) {
                        throw Util.unexpectedNull("fileSize", "fileSize", reader)
                    }
                }
                2 -> {
                    mimeType = stringAdapter.fromJson(reader)
                    if (mimeType == null) {
                        throw Util.unexpectedNull("mimeType", "mimeType", reader)
                    }
                }
                3 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                4 -> {
                    thumbnailURL = stringAdapter.fromJson(reader)
                    if (thumbnailURL == null) {
                        throw Util.unexpectedNull("thumbnailURL", "thumbnailURL", reader)
                    }
                }
                5 -> {
                    agentID = nullableIntAdapter.fromJson(reader)
                    agentID_set = true
                }
                6 -> {
                    agentName = nullableStringAdapter.fromJson(reader)
                    agentName_set = true
                }
                7 -> {
                    agentAvatarURL = nullableStringAdapter.fromJson(reader)
                    agentAvatarURL_set = true
                }
                8 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, including "@type", which
                    // is not in options; extra fields from the server therefore don't break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The first required key missing from the object throws here; for example, JSON with every
        // key except url fails on url.
        val _result = ChatMessage.AgentChatMessage.AgentFileChatMessage(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            fileSize = fileSize ?: throw Util.missingProperty("fileSize", "fileSize", reader),
            mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            thumbnailURL = thumbnailURL ?: throw Util.missingProperty("thumbnailURL",
                    "thumbnailURL", reader)
        )
        // An explicit null is assigned as null, and an absent key leaves the property at its
        // initial null.
        if (agentID_set) {
            _result.agentID = agentID
        }
        if (agentName_set) {
            _result.agentName = agentName
        }
        if (agentAvatarURL_set) {
            _result.agentAvatarURL = agentAvatarURL
        }
        // When the JSON has no timestamp, the current time set at construction stays; when
        // present, the server's string replaces it.
        _result.timestamp = timestamp ?: _result.timestamp
        return _result
    }

    /**
     * A null message throws rather than writing JSON null, while nullable agent fields are written
     * as null, so all nine keys always appear.
     */
    override fun toJson(writer: JsonWriter, value_: ChatMessage.AgentChatMessage.AgentFileChatMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // No "@type" label is written here; when the message is serialized through
        // ChatMessage.ADAPTER, the polymorphic factory adds it.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("fileSize")
        intAdapter.toJson(writer, value_.fileSize)

        writer.name("mimeType")
        stringAdapter.toJson(writer, value_.mimeType)

        writer.name("url")
        stringAdapter.toJson(writer, value_.url)

        writer.name("thumbnailURL")
        stringAdapter.toJson(writer, value_.thumbnailURL)

        writer.name("agentID")
        nullableIntAdapter.toJson(writer, value_.agentID)

        writer.name("agentName")
        nullableStringAdapter.toJson(writer, value_.agentName)

        writer.name("agentAvatarURL")
        nullableStringAdapter.toJson(writer, value_.agentAvatarURL)

        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)

        writer.endObject()
    }

}
