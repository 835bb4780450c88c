/*
 * Reads and writes MeasurementResultModel as a JSON object through Moshi. The constructor looks up
 * each delegate adapter once, including a parameterized List of integers and a UnitsModel adapter,
 * and fields of the same type share one adapter. fromJson gathers up to ten values into local
 * nullables and rejects explicit nulls for every field except notes. It builds the model only
 * after all nine required keys are present. toJson writes the same ten keys back in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel
import java.util.Date

class MeasurementResultModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MeasurementResultModel>() {

    /**
     * Indexes 0 to 9 here are the branch numbers in fromJson, so the two lists must be changed
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "createdAt",
        "createdBy",
        "lastModifiedAt",
        "lastModifiedBy",
        "notes",
        "number",
        "percent",
        "pictureIds",
        "temperature",
        "units")

    /**
     * Shared by createdAt and lastModifiedAt. Because the lookup runs in the constructor, a Moshi
     * instance that cannot supply a Date adapter fails when this adapter is created.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "createdAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "createdBy")

    /**
     * This uses the same String type as stringAdapter but is kept apart and typed String?, so
     * notes may come back null, while createdBy and lastModifiedBy are checked against null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "notes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "number")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "percent")

    /**
     * Types.newParameterizedType builds the runtime type List<Integer>, because generic arguments
     * are erased at runtime and a List needs a boxed element type.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Int::class.javaObjectType), emptySet(), "pictureIds")

    private val unitsModelAdapter: JsonAdapter<UnitsModel> = moshi.adapter(UnitsModel::class.java,
        emptySet(), "units")

    override fun fromJson(reader: JsonReader): MeasurementResultModel {
        var createdAt: Date? = null
        var createdBy: String? = null
        var lastModifiedAt: Date? = null
        var lastModifiedBy: String? = null
        var notes: String? = null
        var number: Int? = null
        var percent: Double? = null
        var pictureIds: List<Int>? = null
        var temperature: Double? = null
        var units: UnitsModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched keys fall to the else branch and are skipped along with their values. A
            // repeated key keeps its last value, because each branch only assigns.
            when (reader.selectName(this.options)) {
                0 -> { createdAt = this.dateAdapter.fromJson(reader); if (createdAt == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("createdAt",
                    "createdAt", reader)} }
                1 -> { createdBy = this.stringAdapter.fromJson(reader); if (createdBy == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("createdBy",
                    "createdBy", reader)} }
                2 -> { lastModifiedAt = this.dateAdapter.fromJson(reader); if (lastModifiedAt == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("lastModifiedAt",
                    "lastModifiedAt", reader)} }
                3 -> { lastModifiedBy = this.stringAdapter.fromJson(reader); if (lastModifiedBy == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("lastModifiedBy",
                    "lastModifiedBy", reader)} }
                // notes is the only optional field: an absent key and a JSON null both leave it
                // null, and it has no missing-property check below.
                4 -> { notes = this.nullableStringAdapter.fromJson(reader)
                }
                5 -> { number = this.intAdapter.fromJson(reader); if (number == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("number",
                    "number", reader)} }
                6 -> { percent = this.doubleAdapter.fromJson(reader); if (percent == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("percent",
                    "percent", reader)} }
                // An empty array is accepted and gives an empty list; only a JSON null or a
                // missing key is rejected.
                7 -> { pictureIds = this.listOfIntAdapter.fromJson(reader); if (pictureIds == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("pictureIds",
                    "pictureIds", reader)} }
                8 -> {
                    temperature = this.doubleAdapter.fromJson(reader);
                    if (temperature == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("temperature",
                            "temperature", reader)} }
                9 -> {
                    units = this.unitsModelAdapter.fromJson(reader);
                    if (units == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("units",
                            "units", reader)} }
                else -> reader.skipName().also{reader.skipValue()}
            }
        }
        reader.endObject()
        // Required keys are checked in declaration order, skipping notes, so only the first
        // missing one is reported: an object with only notes and units fails on createdAt.
        if (createdAt == null) { throw com.squareup.moshi.internal.Util.missingProperty("createdAt",
            "createdAt", reader)} else if (createdBy == null) { throw com.squareup.moshi.internal.Util.missingProperty("createdBy",
            "createdBy", reader)} else if (lastModifiedAt == null) { throw com.squareup.moshi.internal.Util.missingProperty("lastModifiedAt",
            "lastModifiedAt", reader)} else if (lastModifiedBy == null) { throw com.squareup.moshi.internal.Util.missingProperty("lastModifiedBy",
            "lastModifiedBy", reader)} else if (number == null) { throw com.squareup.moshi.internal.Util.missingProperty("number",
            "number", reader)} else if (percent == null) { throw com.squareup.moshi.internal.Util.missingProperty("percent",
            "percent", reader)} else if (pictureIds == null) { throw com.squareup.moshi.internal.Util.missingProperty("pictureIds",
            "pictureIds", reader)} else if (temperature == null) { throw com.squareup.moshi.internal.Util.missingProperty("temperature",
            "temperature", reader)} else if (units == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("units",
                "units", reader)
        } else {
            // All nine required locals are non-null here, because every absent key has already
            // thrown above; notes passes through as read.
            return MeasurementResultModel(createdAt = createdAt, createdBy = createdBy, lastModifiedAt = lastModifiedAt, lastModifiedBy = lastModifiedBy, notes = notes, number = number, percent = percent, pictureIds = pictureIds, temperature = temperature, units = units)
        }

    }
    /**
     * All ten keys are emitted in the fixed option order, reusing dateAdapter for both timestamps
     * and doubleAdapter for both percent and temperature. A null model throws unless the adapter
     * is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: MeasurementResultModel?) {
        if (value != null) {
            writer.beginObject()
            writer.name("createdAt")
            this.dateAdapter.toJson(writer, value.createdAt)
            writer.name("createdBy")
            this.stringAdapter.toJson(writer, value.createdBy)
            writer.name("lastModifiedAt")
            this.dateAdapter.toJson(writer, value.lastModifiedAt)
            writer.name("lastModifiedBy")
            this.stringAdapter.toJson(writer, value.lastModifiedBy)
            writer.name("notes")
            // A null notes is written through nullValue. With the writer's serializeNulls off,
            // Moshi drops the pending notes name, so the key is left out rather than written as
            // null.
            this.nullableStringAdapter.toJson(writer, value.notes)
            writer.name("number")
            this.intAdapter.toJson(writer, (value.number))
            writer.name("percent")
            this.doubleAdapter.toJson(writer, (value.percent))
            writer.name("pictureIds")
            this.listOfIntAdapter.toJson(writer, value.pictureIds)
            writer.name("temperature")
            this.doubleAdapter.toJson(writer, (value.temperature))
            writer.name("units")
            this.unitsModelAdapter.toJson(writer, value.units)
            writer.endObject()
        } else  {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        } } override fun toString(): String { val sb = StringBuilder(44)
        // Capacity 44 is exactly the result's length: 21 characters for GeneratedJsonAdapter(, 22
        // for MeasurementResultModel and 1 for the closing parenthesis.
        sb.append("GeneratedJsonAdapter(").append("MeasurementResultModel").append(')')
        return sb.toString() } }
