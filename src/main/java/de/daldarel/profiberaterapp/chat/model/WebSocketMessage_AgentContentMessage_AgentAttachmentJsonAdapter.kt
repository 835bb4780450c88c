/*
 * Reads and writes WebSocketMessage.AgentContentMessage.AgentAttachment as a flat JSON object of
 * five strings and one integer, fileSize. Every string key must be present and non-null; fileSize
 * alone may be absent, and then the value comes from the class's own default. A bit mask records
 * which defaulted parameters were seen. That mask decides whether fromJson calls the normal
 * constructor or the Kotlin defaults constructor, which is found by reflection once and cached.
 * toJson writes all six keys.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebSocketMessage_AgentContentMessage_AgentAttachmentJsonAdapter(moshi: Moshi) :
        JsonAdapter<WebSocketMessage.AgentContentMessage.AgentAttachment>() {
    private val options: JsonReader.Options = JsonReader.Options.of("agentName", "pictureURL",
            "title", "fileSize", "mimeType", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "agentName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "fileSize")

    @Volatile
    private var constructorRef:
            Constructor<WebSocketMessage.AgentContentMessage.AgentAttachment>? = null

    override fun toString(): String = buildString(74) {
            append("GeneratedJsonAdapter(").append("WebSocketMessage.AgentContentMessage.AgentAttachment").append(')') }

    override fun fromJson(reader: JsonReader): WebSocketMessage.AgentContentMessage.AgentAttachment
            {
        // The 0 is a placeholder so that a non-null Int can be passed on the reflective path; when
        // fileSize is missing, the mask makes the constructor ignore it.
        var fileSize: Int? = 0
        reader.beginObject()
        // Starts with every bit set, meaning every defaulted parameter is still missing.
        var mask0 = -1
        var agentName: String? = null
        var pictureURL: String? = null
        var title: String? = null
        var mimeType: String? = null
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> agentName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("agentName", "agentName", reader)
                1 -> pictureURL = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pictureURL", "pictureURL", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                3 -> {
                    fileSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize",
                            "fileSize", reader)
                    // Clears bit 3, which stands for the fourth constructor parameter, fileSize:
                    // -1 and 0xfffffff7 gives 0xfffffff7, the value checked after the loop.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> mimeType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mimeType", "mimeType", reader)
                5 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This matches only if fileSize was read, since it is the single defaulted parameter
        // tracked; for input without fileSize the mask stays -1 and the else branch runs.
        if (mask0 == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return WebSocketMessage.AgentContentMessage.AgentAttachment(
                agentName = agentName ?: throw Util.missingProperty("agentName", "agentName",
                        reader),
                pictureURL = pictureURL ?: throw Util.missingProperty("pictureURL", "pictureURL",
                        reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                fileSize = fileSize!!,
                mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    WebSocketMessage.AgentContentMessage.AgentAttachment::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, Int::class.java,
                String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The arguments follow the declared parameters, then the mask, whose set bits tell the
            // constructor which defaults to apply, then null for the marker parameter. Required
            // strings still throw missingProperty before the call. Adding or reordering a property
            // means changing the parameter types in the lookup above and this argument list
            // together.
            return localConstructor.newInstance(
                agentName ?: throw Util.missingProperty("agentName", "agentName", reader),
                pictureURL ?: throw Util.missingProperty("pictureURL", "pictureURL", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                fileSize,
                mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                mask0,
                null
            )
        }
    }

    override
            fun toJson(writer: JsonWriter,
            value_: WebSocketMessage.AgentContentMessage.AgentAttachment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The reader accepts keys in any order, but the writer always emits them in this fixed
        // order, with fileSize as a JSON number.
        writer.beginObject()
        writer.name("agentName")
        stringAdapter.toJson(writer, value_.agentName)
        writer.name("pictureURL")
        stringAdapter.toJson(writer, value_.pictureURL)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("fileSize")
        intAdapter.toJson(writer, value_.fileSize)
        writer.name("mimeType")
        stringAdapter.toJson(writer, value_.mimeType)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
