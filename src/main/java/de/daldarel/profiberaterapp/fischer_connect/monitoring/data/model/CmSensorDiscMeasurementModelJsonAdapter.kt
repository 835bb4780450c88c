/*
 * Converts between a JSON object and CmSensorDiscMeasurementModel with Moshi, using value adapters
 * fetched once from the Moshi instance at construction. fromJson walks the object's keys, matches
 * each against the options table and buffers values in nullable locals. It builds the model only
 * after the whole object is read, so key order in the input does not matter. Every property except
 * notes must be present and non-null, otherwise a Moshi error is thrown. toJson writes the same
 * ten names back in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Generated JsonAdapter for [CmSensorDiscMeasurementModel]. */
class CmSensorDiscMeasurementModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmSensorDiscMeasurementModel>() {
    /**
     * Key names in the order selectName reports them, 0 for id through 9 for lastModifiedAt. The
     * when branches in fromJson depend on this exact order, so inserting or moving a name shifts
     * every branch after it.
     */
    private val options =
        JsonReader.Options.of(
            "id",
            "percent",
            "temperature",
            "notes",
            "pictureIds",
            "units",
            "createdBy",
            "createdAt",
            "lastModifiedBy",
            "lastModifiedAt",
        )

    /**
     * One adapter per value type, reused across properties; this one serves id, createdBy and
     * lastModifiedBy.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * Primitive float adapter shared by percent and temperature.
     */
    private val floatAdapter = moshi.adapter<Float>(Float::class.javaPrimitiveType, emptySet(), "percent")
    /**
     * Same String type as stringAdapter but used only for notes, the one property whose null is
     * kept rather than rejected.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "notes")
    private val listOfStringAdapter =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "pictureIds",
        )
    private val cmSensorDiscUnitsModelAdapter =
        moshi.adapter<CmSensorDiscUnitsModel>(CmSensorDiscUnitsModel::class.java, emptySet(), "units")
    /**
     * Primitive long adapter shared by createdAt and lastModifiedAt.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "createdAt")

    override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(").append(CmSensorDiscMeasurementModel::class.java.simpleName).append(')')
        }

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): CmSensorDiscMeasurementModel {
        // A local still null after the loop means its key never appeared; a repeated key
        // overwrites the earlier value.
        var id: String? = null
        var percent: Float? = null
        var temperature: Float? = null
        var notes: String? = null
        var pictureIds: List<String>? = null
        var units: CmSensorDiscUnitsModel? = null
        var createdBy: String? = null
        var createdAt: Long? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, for example 2 for temperature, or -1
            // for a key not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value, so extra input fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required property fails right away as unexpectedNull.
                0 ->
                    id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                1 ->
                    percent =
                        floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("percent", "percent", reader)
                2 ->
                    temperature =
                        floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("temperature", "temperature", reader)
                // No null check, so both an explicit null and a missing notes key leave notes
                // null.
                3 -> notes = nullableStringAdapter.fromJson(reader)
                4 ->
                    pictureIds =
                        listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("pictureIds", "pictureIds", reader)
                5 ->
                    units =
                        cmSensorDiscUnitsModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("units", "units", reader)
                6 ->
                    createdBy =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("createdBy", "createdBy", reader)
                7 ->
                    createdAt =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                8 ->
                    lastModifiedBy =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
                9 ->
                    lastModifiedAt =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
            }
        }
        // The object is fully consumed before any missingProperty check runs.
        reader.endObject()
        // A required key that never appeared fails here; for example, input without a units key
        // fails at units even if all other keys are set.
        return CmSensorDiscMeasurementModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            percent = percent ?: throw Util.missingProperty("percent", "percent", reader),
            temperature = temperature ?: throw Util.missingProperty("temperature", "temperature", reader),
            notes = notes,
            pictureIds = pictureIds ?: throw Util.missingProperty("pictureIds", "pictureIds", reader),
            units = units ?: throw Util.missingProperty("units", "units", reader),
            createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
            lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CmSensorDiscMeasurementModel?,
    ) {
        // Null models are rejected; callers needing them must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("percent")
        floatAdapter.toJson(writer, value_.percent)
        writer.name("temperature")
        floatAdapter.toJson(writer, value_.temperature)
        writer.name("notes")
        // notes is passed even when null, and how that null is emitted is left to the adapter and
        // writer.
        nullableStringAdapter.toJson(writer, value_.notes)
        writer.name("pictureIds")
        listOfStringAdapter.toJson(writer, value_.pictureIds)
        writer.name("units")
        cmSensorDiscUnitsModelAdapter.toJson(writer, value_.units)
        writer.name("createdBy")
        stringAdapter.toJson(writer, value_.createdBy)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value_.lastModifiedAt)
        writer.endObject()
    }
}
