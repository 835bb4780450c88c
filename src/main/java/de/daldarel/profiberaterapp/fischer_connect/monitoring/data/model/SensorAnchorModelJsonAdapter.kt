/*
 * Converts SensorAnchorModel to and from a JSON object with Moshi. fromJson walks the object's
 * keys and matches each one against the options table by index. It hands the value to one of the
 * per-type adapters built in the constructor and keeps the result in a local variable until the
 * object ends. Only then is the model built, so keys may come in any order. toJson writes the same
 * thirteen names in a fixed order. The order of the options list and the numbers of the when
 * branches must stay in step.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@Suppress("unused")
class SensorAnchorModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SensorAnchorModel>() {
    /**
     * selectName returns a key's position in this list, or -1 for a key that is not listed.
     * Inserting or reordering entries therefore shifts the indices that fromJson's when branches
     * rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "anchorId",
        "telemetryId",
        "connector",
        "name",
        "configured",
        "lastTemperature",
        "lastForce",
        "units",
        "properties",
        "taredAt",
        "poi",
        "alert",
        "etag",
    )

    // Adapters for the field types.
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "anchorId")
    /**
     * The `!!` is needed because javaPrimitiveType is nullable in Kotlin, although Short always
     * has a primitive class.
     */
    private val shortAdapter: JsonAdapter<Short> =
        moshi.adapter(Short::class.javaPrimitiveType!!, emptySet(), "connector")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "configured")
    /**
     * javaObjectType asks for the boxed Float, so the adapter's result can be null. One adapter
     * serves both lastTemperature and lastForce, and the last argument only names the property in
     * error messages.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "lastTemperature")
    private val unitsAdapter: JsonAdapter<Units> =
        moshi.adapter(Units::class.java, emptySet(), "units")
    private val sensorAnchorPropertiesModelAdapter: JsonAdapter<SensorAnchorPropertiesModel> =
        moshi.adapter(SensorAnchorPropertiesModel::class.java, emptySet(), "properties")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "taredAt")
    /**
     * Like the Float and Long adapters, this result may be null, so a JSON null for poi is
     * accepted as it stands.
     */
    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")

    /**
     * Every local starts as null, meaning the key has not been seen yet. If a key appears twice,
     * the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): SensorAnchorModel {
        var anchorId: String? = null
        var telemetryId: String? = null
        var connector: Short? = null
        var name: String? = null
        var configured: Boolean? = null
        var lastTemperature: Float? = null
        var lastForce: Float? = null
        var units: Units? = null
        var properties: SensorAnchorPropertiesModel? = null
        var taredAt: Long? = null
        var poi: CmcdPlanLocationModel? = null
        var alert: Boolean? = null
        var etag: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"name":"A","foo":1} selects branch 3 for "name" and -1 for "foo",
            // whose value is then skipped.
            when (reader.selectName(options)) {
                // If a required key holds an explicit JSON null, parsing fails at once with the
                // reader's path. A key that is absent altogether is caught later, by
                // missingProperty.
                0 -> anchorId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("anchorId", "anchorId", reader)
                1 -> telemetryId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("telemetryId", "telemetryId", reader)
                2 -> connector = shortAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("connector", "connector", reader)
                3 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> configured = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("configured", "configured", reader)
                // lastTemperature, lastForce, taredAt and poi have no null check, so a JSON null
                // or a missing key leaves them null.
                5 -> lastTemperature = nullableFloatAdapter.fromJson(reader)
                6 -> lastForce = nullableFloatAdapter.fromJson(reader)
                7 -> units = unitsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("units", "units", reader)
                8 -> properties = sensorAnchorPropertiesModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("properties", "properties", reader)
                9 -> taredAt = nullableLongAdapter.fromJson(reader)
                10 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                11 -> alert = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alert", "alert", reader)
                12 -> etag = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("etag", "etag", reader)
                -1 -> {
                    // Both the name and the value must be skipped, so that the next hasNext call
                    // sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs after endObject, so required keys are judged against the whole object.
        // The first missing key in this order is the one reported.
        return SensorAnchorModel(
            anchorId = anchorId ?: throw Util.missingProperty("anchorId", "anchorId", reader),
            telemetryId = telemetryId ?: throw Util.missingProperty("telemetryId", "telemetryId", reader),
            connector = connector ?: throw Util.missingProperty("connector", "connector", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            configured = configured ?: throw Util.missingProperty("configured", "configured", reader),
            lastTemperature = lastTemperature,
            lastForce = lastForce,
            units = units ?: throw Util.missingProperty("units", "units", reader),
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
            taredAt = taredAt,
            poi = poi,
            alert = alert ?: throw Util.missingProperty("alert", "alert", reader),
            etag = etag ?: throw Util.missingProperty("etag", "etag", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SensorAnchorModel?) {
        if (value_ == null) {
            // Callers that may pass null must use the nullSafe() wrapper, which handles null
            // before this adapter is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("anchorId")
        stringAdapter.toJson(writer, value_.anchorId)
        writer.name("telemetryId")
        stringAdapter.toJson(writer, value_.telemetryId)
        writer.name("connector")
        shortAdapter.toJson(writer, value_.connector)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("configured")
        booleanAdapter.toJson(writer, value_.configured)
        writer.name("lastTemperature")
        // A null value goes to the nullable adapter, which writes JSON null. Whether the key name
        // is kept then depends on the writer's serializeNulls setting.
        nullableFloatAdapter.toJson(writer, value_.lastTemperature)
        writer.name("lastForce")
        nullableFloatAdapter.toJson(writer, value_.lastForce)
        writer.name("units")
        unitsAdapter.toJson(writer, value_.units)
        writer.name("properties")
        sensorAnchorPropertiesModelAdapter.toJson(writer, value_.properties)
        writer.name("taredAt")
        nullableLongAdapter.toJson(writer, value_.taredAt)
        writer.name("poi")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.poi)
        writer.name("alert")
        booleanAdapter.toJson(writer, value_.alert)
        writer.name("etag")
        stringAdapter.toJson(writer, value_.etag)
        writer.endObject()
    }

    /**
     * This fixed label is what the adapter shows when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(SensorAnchorModel)"
}
