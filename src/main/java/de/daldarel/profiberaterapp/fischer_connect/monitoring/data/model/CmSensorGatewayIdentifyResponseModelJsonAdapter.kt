/*
 * Converts CmSensorGatewayIdentifyResponseModel to and from a JSON object. Only provisioned is
 * mandatory; heartbeatIntervals and sensorGateway may be missing or null, and then they stay null.
 * Nested values go to adapters that the Moshi instance supplies at construction. List elements use
 * the adapter for the heartbeat interval model, and gateway objects use the adapter Moshi resolves
 * for CmSensorGatewayWithParentsModel.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CmSensorGatewayIdentifyResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmSensorGatewayIdentifyResponseModel>() {
    /**
     * The order of keys here fixes the selectName indexes 0, 1 and 2 used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provisioned",
            "heartbeatIntervals", "sensorGateway")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "provisioned")

    /**
     * Types.newParameterizedType builds the List<CmSensorGatewayHeartbeatIntervalModel> type, so
     * Moshi returns a list adapter that knows its element type.
     */
    private val nullableListOfCmSensorGatewayHeartbeatIntervalModelAdapter:
            JsonAdapter<List<CmSensorGatewayHeartbeatIntervalModel>?> =
        moshi.adapter<List<CmSensorGatewayHeartbeatIntervalModel>?>(Types.newParameterizedType(List::class.java,
            CmSensorGatewayHeartbeatIntervalModel::class.java), emptySet(),
            "heartbeatIntervals")

    private val nullableCmSensorGatewayWithParentsModelAdapter:
            JsonAdapter<CmSensorGatewayWithParentsModel?> =
        moshi.adapter<CmSensorGatewayWithParentsModel?>(CmSensorGatewayWithParentsModel::class.java,
            emptySet(), "sensorGateway")

    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("CmSensorGatewayIdentifyResponseModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CmSensorGatewayIdentifyResponseModel {
        var provisioned: Boolean? = null
        var heartbeatIntervals: List<CmSensorGatewayHeartbeatIntervalModel>? = null
        var sensorGateway: CmSensorGatewayWithParentsModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // provisioned rejects an explicit null right away; the other two keys accept null.
                0 -> provisioned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provisioned",
                    "provisioned", reader)
                // If one element fails in its own adapter, parsing of the whole response stops.
                1 -> heartbeatIntervals = nullableListOfCmSensorGatewayHeartbeatIntervalModelAdapter.fromJson(reader)
                2 -> sensorGateway = nullableCmSensorGatewayWithParentsModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CmSensorGatewayIdentifyResponseModel(
            provisioned = provisioned ?: throw Util.missingProperty("provisioned", "provisioned",
                reader),
            heartbeatIntervals = heartbeatIntervals,
            sensorGateway = sensorGateway
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmSensorGatewayIdentifyResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provisioned")
        booleanAdapter.toJson(writer, value_.provisioned)
        // Keys are always written in the order provisioned, heartbeatIntervals, sensorGateway; how
        // a null value appears depends on the nested adapters and the writer settings.
        writer.name("heartbeatIntervals")
        nullableListOfCmSensorGatewayHeartbeatIntervalModelAdapter.toJson(writer,
            value_.heartbeatIntervals)
        writer.name("sensorGateway")
        nullableCmSensorGatewayWithParentsModelAdapter.toJson(writer, value_.sensorGateway)
        writer.endObject()
    }
}
