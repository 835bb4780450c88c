/*
 * Converts AgentAvailability to and from a JSON object by hand, reading the keys in any order and
 * writing them in a fixed order. Reading fills one nullable local per property and builds the
 * object only after the closing brace. A key that is absent or holds JSON null therefore throws
 * instead of taking a default. Unknown keys are skipped.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AgentAvailabilityJsonAdapter(moshi: Moshi) : JsonAdapter<AgentAvailability>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("@type", "numAvailableAgents",
            "serviceTime", "localizedServiceTimeMessage")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "numAvailableAgents")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "serviceTime")

    override fun toString(): String = "GeneratedJsonAdapter(AgentAvailability)"

    override fun fromJson(reader: JsonReader): AgentAvailability {
        var type: String? = null
        var numAvailableAgents: Int? = null
        var serviceTime: Boolean? = null
        var localizedServiceTimeMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "@type",
                        reader)
                1 -> numAvailableAgents = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numAvailableAgents",
                        "numAvailableAgents", reader)
                2 -> serviceTime = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceTime",
                        "serviceTime", reader)
                3 -> localizedServiceTimeMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localizedServiceTimeMessage",
                        "localizedServiceTimeMessage", reader)
                -1 -> {
                    // For an unknown key both the name and its value must be consumed, or the next
                    // selectName would read the leftover value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here means its key never appeared in the object, so missingProperty
        // reports it by its Kotlin and JSON names.
        return AgentAvailability(
                type = type ?: throw Util.missingProperty("type", "@type", reader),
                numAvailableAgents = numAvailableAgents ?: throw Util.missingProperty("numAvailableAgents",
                        "numAvailableAgents", reader),
                serviceTime = serviceTime ?: throw Util.missingProperty("serviceTime", "serviceTime",
                        reader),
                localizedServiceTimeMessage = localizedServiceTimeMessage ?: throw Util.missingProperty("localizedServiceTimeMessage",
                        "localizedServiceTimeMessage", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AgentAvailability?) {
        if (value_ == null)
            // A null value can only be written through a nullSafe wrapper around this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written in declaration order, with type written under "@type".
        writer.name("@type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("numAvailableAgents")
        intAdapter.toJson(writer, value_.numAvailableAgents)
        writer.name("serviceTime")
        booleanAdapter.toJson(writer, value_.serviceTime)
        writer.name("localizedServiceTimeMessage")
        stringAdapter.toJson(writer, value_.localizedServiceTimeMessage)
        writer.endObject()
    }
}
