/*
 * Converts ProvisionSensorGatewayRequestModel to and from a JSON object with Moshi, handing each
 * property to a type adapter fetched once from the Moshi instance at construction. fromJson
 * accepts keys in any order and collects them into nullable locals, matching names by index
 * against a fixed option table and skipping unknown keys. It builds the model only after the whole
 * object is consumed. gatewayId and heartbeatInterval are required: a JSON null fails at once, and
 * an absent key fails after the object ends. name, poi and geoCoordinate fall back to null. toJson
 * emits the five keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdGeoCoordinateModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class ProvisionSensorGatewayRequestModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<ProvisionSensorGatewayRequestModel>() {
    /**
     * The capacity is the exact result length: 21 characters of prefix plus 34 for the class name
     * plus 1 for the closing parenthesis gives 56.
     */
    public override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("ProvisionSensorGatewayRequestModel").append(')')
    }

    /**
     * selectName returns a position in this list, so the order here must match the numbered
     * branches in fromJson. Reordering only one side would store values in the wrong locals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gatewayId", "heartbeatInterval",
        "name", "poi", "geoCoordinate")

    /**
     * Resolves the same Java type as nullableStringAdapter. Non-null is enforced only by the throw
     * at the call site in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "gatewayId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "heartbeatInterval")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableCmcdPlanLocationModelAdapter:
            JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")

    private val nullableCmcdGeoCoordinateModelAdapter:
            JsonAdapter<CmcdGeoCoordinateModel?> =
        moshi.adapter(CmcdGeoCoordinateModel::class.java, emptySet(), "geoCoordinate")

    /**
     * A local still null at the end means the key never appeared. For example,
     * {"gatewayId":"g1","heartbeatInterval":30,"x":1} yields name, poi and geoCoordinate as null,
     * and "x" is ignored.
     */
    public override fun fromJson(reader: JsonReader): ProvisionSensorGatewayRequestModel {
        var gatewayId: String? = null
        var heartbeatInterval: Int? = null
        var name: String? = null
        var poi: CmcdPlanLocationModel? = null
        var geoCoordinate: CmcdGeoCoordinateModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped to leave the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key simply overwrites the earlier value, so the last occurrence wins.
                0 -> gatewayId =
                        this.stringAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("gatewayId", "gatewayId", reader)
                1 -> heartbeatInterval =
                        this.intAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("heartbeatInterval", "heartbeatInterval",
                                    reader)
                2 -> name = this.nullableStringAdapter.fromJson(reader)
                3 -> poi = this.nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                4 -> geoCoordinate = this.nullableCmcdGeoCoordinateModelAdapter.fromJson(reader)
            }
        }
        // Closing the object before construction means the missing-property checks run only after
        // every key has been seen.
        reader.endObject()
        return ProvisionSensorGatewayRequestModel(
            gatewayId = gatewayId ?: throw Util.missingProperty("gatewayId", "gatewayId", reader),
            heartbeatInterval = heartbeatInterval ?: throw
                    Util.missingProperty("heartbeatInterval", "heartbeatInterval", reader),
            name = name,
            poi = poi,
            geoCoordinate = geoCoordinate
        )
    }

    /**
     * A null root is rejected rather than written. Callers that need null output must use the
     * nullSafe wrapper named in the message.
     */
    public override fun toJson(writer: JsonWriter, value_: ProvisionSensorGatewayRequestModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in declaration order, regardless of the order they had when read.
        writer.name("gatewayId")
        this.stringAdapter.toJson(writer, value_.gatewayId)
        writer.name("heartbeatInterval")
        this.intAdapter.toJson(writer, value_.heartbeatInterval)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("poi")
        this.nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.poi)
        writer.name("geoCoordinate")
        this.nullableCmcdGeoCoordinateModelAdapter.toJson(writer, value_.geoCoordinate)
        writer.endObject()
    }
}
