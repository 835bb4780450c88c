/*
 * Converts CmSensorGatewayProvisionPayloadModel to and from a JSON object. fromJson reads the keys
 * in any order into nullable locals and builds the model after endObject. gatewayId and
 * heartbeatInterval are required: a JSON null for either throws while it is being read, and a
 * missing key throws when the model is built. name, planLocation and geoCoordinate are optional,
 * so a null value or a missing key simply leaves them null. toJson always names all five keys in a
 * fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdGeoCoordinateModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class CmSensorGatewayProvisionPayloadModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmSensorGatewayProvisionPayloadModel>() {

    /**
     * The index order here is what the 0 to 4 branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "gatewayId",
        "heartbeatInterval",
        "name",
        "planLocation",
        "geoCoordinate"
    )

    /**
     * Only gatewayId uses this non-null String adapter, and name has its own nullable one.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "gatewayId"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "heartbeatInterval"
    )

    /**
     * Declared as String?, so a JSON null for name is kept as null rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(
            CmcdPlanLocationModel::class.java,
            emptySet(),
            "planLocation"
        )

    private val nullableCmcdGeoCoordinateModelAdapter: JsonAdapter<CmcdGeoCoordinateModel?> =
        moshi.adapter(
            CmcdGeoCoordinateModel::class.java,
            emptySet(),
            "geoCoordinate"
        )

    /**
     * A repeated key takes its last value, and keys outside the table are ignored.
     */
    override fun fromJson(reader: JsonReader): CmSensorGatewayProvisionPayloadModel {
        var gatewayId: String? = null
        var heartbeatInterval: Int? = null
        var name: String? = null
        var planLocation: CmcdPlanLocationModel? = null
        var geoCoordinate: CmcdGeoCoordinateModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gatewayId = stringAdapter.fromJson(reader)
                    // Catches a literal null for gatewayId here, so the error points at the null
                    // value instead of being reported later as a missing property.
                    if (gatewayId == null) {
                        throw Util.unexpectedNull("gatewayId", "gatewayId", reader)
                    }
                }
                1 -> {
                    heartbeatInterval = intAdapter.fromJson(reader)
                    if (heartbeatInterval == null) {
                        throw Util.unexpectedNull("heartbeatInterval", "heartbeatInterval", reader)
                    }
                }
                // The three optional fields have no null check, and if a key is absent the local
                // keeps its initial null.
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> planLocation = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                4 -> geoCoordinate = nullableCmcdGeoCoordinateModelAdapter.fromJson(reader)
                -1 -> {
                    // The unmatched name is still pending after selectName returns -1, so both
                    // skipName and skipValue are needed before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only the two required fields are checked here. For example
        // {"gatewayId":"g1","heartbeatInterval":60} yields a model whose other three properties
        // are null.
        return CmSensorGatewayProvisionPayloadModel(
            gatewayId = gatewayId ?: throw Util.missingProperty("gatewayId", "gatewayId", reader),
            heartbeatInterval = heartbeatInterval
                ?: throw Util.missingProperty("heartbeatInterval", "heartbeatInterval", reader),
            name = name,
            planLocation = planLocation,
            geoCoordinate = geoCoordinate
        )
    }

    /**
     * The fields are written in the same order as the options table, but the reader does not
     * depend on that order.
     */
    override fun toJson(writer: JsonWriter, value_: CmSensorGatewayProvisionPayloadModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("gatewayId")
        stringAdapter.toJson(writer, value_.gatewayId)

        writer.name("heartbeatInterval")
        intAdapter.toJson(writer, value_.heartbeatInterval)

        // For a null name, planLocation or geoCoordinate the nullable adapter writes a null value,
        // and the writer's serializeNulls setting decides whether the key appears in the output.
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("planLocation")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.planLocation)

        writer.name("geoCoordinate")
        nullableCmcdGeoCoordinateModelAdapter.toJson(writer, value_.geoCoordinate)

        writer.endObject()
    }

    /**
     * The capacity of 58 equals the label's length: 21 for the prefix, 36 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(CmSensorGatewayProvisionPayloadModel)")
    }
}
