/*
 * Converts CmSensorAnchorModel to and from a JSON object with Moshi. Reading matches each key by
 * its index in options, hands the value to a typed adapter fetched once from Moshi when the
 * adapter is built, keeps it in a local variable, and builds the model only after the object
 * closes. Required keys throw when absent or explicitly null, the four nullable ones may be
 * either. Writing emits the twelve keys in one fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

/**
 * Moshi [JsonAdapter] for [CmSensorAnchorModel].
 */
class CmSensorAnchorModelJsonAdapter(moshi: Moshi) : JsonAdapter<CmSensorAnchorModel>() {

    /**
     * The position of each name is the index selectName returns, so anchorId is 0 and alert is 11;
     * reordering this list means renumbering the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "anchorId",
        "telemetryId",
        "port",
        "name",
        "configured",
        "lastTemperature",
        "lastForce",
        "units",
        "properties",
        "taredAt",
        "planLocation",
        "alert",
    )

    /**
     * Shared by anchorId, telemetryId and name; the last argument only names a field and does not
     * restrict which keys use the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "anchorId",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "port",
    )

    /**
     * Shared by configured and alert, both of which are required.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java,
        emptySet(),
        "configured",
    )

    /**
     * javaObjectType gives the boxed Float so a JSON null can be read and written; lastTemperature
     * and lastForce both use it.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(
        Float::class.javaObjectType,
        emptySet(),
        "lastTemperature",
    )

    private val cmUnitsModelAdapter: JsonAdapter<CmUnitsModel> = moshi.adapter<CmUnitsModel>(
        CmUnitsModel::class.java,
        emptySet(),
        "units",
    )

    private val cmSensorAnchorPropertiesModelAdapter: JsonAdapter<CmSensorAnchorPropertiesModel> =
        moshi.adapter<CmSensorAnchorPropertiesModel>(
            CmSensorAnchorPropertiesModel::class.java,
            emptySet(),
            "properties",
        )

    /**
     * Boxed Long so taredAt may be null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(
        Long::class.javaObjectType,
        emptySet(),
        "taredAt",
    )

    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter<CmcdPlanLocationModel?>(
            CmcdPlanLocationModel::class.java,
            emptySet(),
            "planLocation",
        )

    override fun toString(): String = "GeneratedJsonAdapter(CmSensorAnchorModel)"

    override fun fromJson(reader: JsonReader): CmSensorAnchorModel {
        reader.beginObject()
        // Every local starts null, so after the loop null means the key was never seen or, for the
        // nullable fields, was sent as null.
        var port: Int? = null
        var name: String? = null
        var anchorId: String? = null
        var telemetryId: String? = null
        var configured: Boolean? = null
        var lastTemperature: Float? = null
        var lastForce: Float? = null
        var units: CmUnitsModel? = null
        var properties: CmSensorAnchorPropertiesModel? = null
        var taredAt: Long? = null
        var planLocation: CmcdPlanLocationModel? = null
        var alert: Boolean? = null

        while (reader.hasNext()) {
            // selectName yields the index in options, or -1 for a key not listed there; a repeated
            // key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                // A required key sent as JSON null fails here with unexpectedNull, before the
                // missing-key checks are reached.
                0 -> anchorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anchorId", "anchorId", reader)
                1 -> telemetryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("telemetryId", "telemetryId", reader)
                2 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> configured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configured", "configured", reader)
                // No null check here, so an explicit null and an absent key end up the same.
                5 -> lastTemperature = nullableFloatAdapter.fromJson(reader)
                6 -> lastForce = nullableFloatAdapter.fromJson(reader)
                7 -> units = cmUnitsModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units", "units", reader)
                8 -> properties = cmSensorAnchorPropertiesModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties", "properties", reader)
                9 -> taredAt = nullableLongAdapter.fromJson(reader)
                10 -> planLocation = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                11 -> alert = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alert", "alert", reader)

                // Unknown keys are skipped.
                -1 -> {
                    // After -1 the name has not been consumed, so both the name and its value must
                    // be skipped to move on to the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before returning so the reader sits after it for any enclosing
        // adapter.
        reader.endObject()
        
        // Missing keys are checked in argument order, so input {"anchorId":"a"} fails on
        // telemetryId first.
        return CmSensorAnchorModel(
            anchorId = anchorId ?: throw Util.missingProperty("anchorId", "anchorId", reader),
            telemetryId = telemetryId ?: throw Util.missingProperty("telemetryId", "telemetryId", reader),
            port = port ?: throw Util.missingProperty("port", "port", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            configured = configured ?: throw Util.missingProperty("configured", "configured", reader),
            lastTemperature = lastTemperature,
            lastForce = lastForce,
            units = units ?: throw Util.missingProperty("units", "units", reader),
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
            taredAt = taredAt,
            planLocation = planLocation,
            alert = alert ?: throw Util.missingProperty("alert", "alert", reader)
        )
    }

    /**
     * The parameter is nullable only to satisfy JsonAdapter; a null model throws instead of
     * writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CmSensorAnchorModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, with nullable values passed unchanged to their
        // nullable adapters.
        writer.beginObject()
        writer.name("anchorId")
        stringAdapter.toJson(writer, value_.anchorId)
        writer.name("telemetryId")
        stringAdapter.toJson(writer, value_.telemetryId)
        writer.name("port")
        intAdapter.toJson(writer, value_.port)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("configured")
        booleanAdapter.toJson(writer, value_.configured)
        writer.name("lastTemperature")
        nullableFloatAdapter.toJson(writer, value_.lastTemperature)
        writer.name("lastForce")
        nullableFloatAdapter.toJson(writer, value_.lastForce)
        writer.name("units")
        cmUnitsModelAdapter.toJson(writer, value_.units)
        writer.name("properties")
        cmSensorAnchorPropertiesModelAdapter.toJson(writer, value_.properties)
        writer.name("taredAt")
        nullableLongAdapter.toJson(writer, value_.taredAt)
        writer.name("planLocation")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.planLocation)
        writer.name("alert")
        booleanAdapter.toJson(writer, value_.alert)
        writer.endObject()
    }
}
