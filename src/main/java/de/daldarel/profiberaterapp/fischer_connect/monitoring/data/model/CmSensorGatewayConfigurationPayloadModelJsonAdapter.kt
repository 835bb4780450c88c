/*
 * Converts CmSensorGatewayConfigurationPayloadModel to and from a JSON object with the keys name
 * and heartbeatInterval. Reading stores each known key in a local variable and skips unknown keys.
 * It builds the model only after the whole object has been read. Writing emits both keys in a
 * fixed order. Nested values go through the string and int adapters that the Moshi instance
 * supplies at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmSensorGatewayConfigurationPayloadModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmSensorGatewayConfigurationPayloadModel>() {
    /**
     * selectName returns 0 for name and 1 for heartbeatInterval, so the order of this list must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "heartbeatInterval")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "heartbeatInterval")

    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("CmSensorGatewayConfigurationPayloadModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CmSensorGatewayConfigurationPayloadModel {
        var name: String? = null
        var heartbeatInterval: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for heartbeatInterval throws here, while a null name is
                // accepted.
                1 -> heartbeatInterval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heartbeatInterval",
                        "heartbeatInterval", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CmSensorGatewayConfigurationPayloadModel(
            name = name,
            heartbeatInterval = heartbeatInterval ?: throw Util.missingProperty("heartbeatInterval",
                    "heartbeatInterval", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmSensorGatewayConfigurationPayloadModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("heartbeatInterval")
        intAdapter.toJson(writer, value_.heartbeatInterval)
        writer.endObject()
    }
}
