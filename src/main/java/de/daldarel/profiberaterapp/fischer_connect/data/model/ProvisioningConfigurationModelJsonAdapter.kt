/*
 * Converts ProvisioningConfigurationModel to and from a JSON object with Moshi, using one adapter
 * per property type that is obtained once at construction. fromJson matches keys against the
 * options table, collects values in nullable locals, skips unknown keys, then builds the model. It
 * fails if heartbeatInterval or gatewayId is null or absent. toJson writes the four keys in the
 * same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class ProvisioningConfigurationModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProvisioningConfigurationModel>() {
    /**
     * selectName returns an index into this list, so the when branches 0 to 3 must keep this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "heartbeatInterval",
        "name",
        "poi",
        "gatewayId"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "heartbeatInterval")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")
    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "gatewayId")

    override fun fromJson(reader: JsonReader): ProvisioningConfigurationModel {
        // A local still null after the loop means its key never appeared, which is reported as a
        // missing property below.
        var heartbeatInterval: Int? = null
        var name: String? = null
        var poi: CmcdPlanLocationModel? = null
        var gatewayId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    heartbeatInterval = intAdapter.fromJson(reader)
                    // An explicit JSON null for a required value fails here as unexpected null
                    // rather than later as missing.
                    if (heartbeatInterval == null) {
                        throw Util.unexpectedNull("heartbeatInterval", "heartbeatInterval", reader)
                    }
                }

                // name and poi accept JSON null and stay null when their key is absent.
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                3 -> {
                    gatewayId = stringAdapter.fromJson(reader)
                    if (gatewayId == null) {
                        throw Util.unexpectedNull("gatewayId", "gatewayId", reader)
                    }
                }

                -1 -> {
                    // An unknown key (index -1) is consumed together with its value so the reader
                    // stays on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"heartbeatInterval":30} parses the interval but throws a missing-property
        // error for gatewayId here.
        return ProvisioningConfigurationModel(
            heartbeatInterval = heartbeatInterval ?: throw Util.missingProperty("heartbeatInterval",
                "heartbeatInterval", reader),
            name = name,
            poi = poi,
            gatewayId = gatewayId ?: throw Util.missingProperty("gatewayId", "gatewayId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProvisioningConfigurationModel?) {
        // A null model is rejected, so callers that need nulls must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heartbeatInterval")
        intAdapter.toJson(writer, value_.heartbeatInterval)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("poi")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.poi)
        writer.name("gatewayId")
        stringAdapter.toJson(writer, value_.gatewayId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProvisioningConfigurationModel)"
    }
}
