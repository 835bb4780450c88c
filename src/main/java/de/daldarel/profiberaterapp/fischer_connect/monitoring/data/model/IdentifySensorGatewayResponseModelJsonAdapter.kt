/*
 * Maps IdentifySensorGatewayResponseModel to and from a JSON object with the keys provisioned,
 * heartbeatIntervals and sensorGateway. Only provisioned is required. The interval list and the
 * gateway go through nullable delegates, so they may be missing or null. The list delegate handles
 * each element with the HeartbeatIntervalModel adapter that Moshi resolves for that type. toJson
 * writes the three keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.data.model.SensorGatewayWithParentsModel

class IdentifySensorGatewayResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IdentifySensorGatewayResponseModel>() {
    /**
     * Indices 0 to 2 here are the values matched by the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provisioned", "heartbeatIntervals", "sensorGateway")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "provisioned")
    private val nullableListOfHeartbeatIntervalModelAdapter: JsonAdapter<List<HeartbeatIntervalModel>?> = moshi.adapter(Types.newParameterizedType(List::class.java, HeartbeatIntervalModel::class.java), emptySet(), "heartbeatIntervals")
    private val nullableSensorGatewayWithParentsModelAdapter: JsonAdapter<SensorGatewayWithParentsModel?> = moshi.adapter(SensorGatewayWithParentsModel::class.java, emptySet(), "sensorGateway")

    /**
     * Capacity 56: a 21-character prefix, a 34-character model name and the closing parenthesis.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("IdentifySensorGatewayResponseModel").append(')')
    }

    override fun fromJson(reader: JsonReader): IdentifySensorGatewayResponseModel {
        reader.beginObject()
        var provisioned: Boolean? = null
        var heartbeatIntervals: List<HeartbeatIntervalModel>? = null
        var sensorGateway: SensorGatewayWithParentsModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for provisioned is rejected here; an absent key is caught only
                // when the model is built below.
                0 -> provisioned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provisioned", "provisioned", reader)
                // A missing or null list leaves heartbeatIntervals null, whereas an empty JSON
                // array gives an empty list.
                1 -> heartbeatIntervals = nullableListOfHeartbeatIntervalModelAdapter.fromJson(reader)
                2 -> sensorGateway = nullableSensorGatewayWithParentsModelAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Example: {"provisioned":false} builds a model with both optional fields null, while {}
        // throws missingProperty for provisioned.
        return IdentifySensorGatewayResponseModel(
            provisioned = provisioned ?: throw Util.missingProperty("provisioned", "provisioned", reader),
            heartbeatIntervals = heartbeatIntervals,
            sensorGateway = sensorGateway,
        )
    }

    /**
     * A null value throws NullPointerException; use nullSafe() where null must be written.
     */
    override fun toJson(writer: JsonWriter, value: IdentifySensorGatewayResponseModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provisioned")
        booleanAdapter.toJson(writer, value.provisioned)
        writer.name("heartbeatIntervals")
        // Null fields are still passed to the delegates, and the writer's serializeNulls setting
        // decides whether their keys stay in the output.
        nullableListOfHeartbeatIntervalModelAdapter.toJson(writer, value.heartbeatIntervals)
        writer.name("sensorGateway")
        nullableSensorGatewayWithParentsModelAdapter.toJson(writer, value.sensorGateway)
        writer.endObject()
    }
}
