/*
 * Converts between a JSON object and MeasurementModel with Moshi, one field at a time. The
 * constructor looks up one delegate adapter per value type, and fromJson and toJson reuse them on
 * every call. The boolean adapter is shared by hasNotes and hasPictures. Reading matches each key
 * against a fixed option list and collects the values into local nullables, then requires all six
 * before building the model. Writing emits the same six keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class MeasurementModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MeasurementModel>() {

    /**
     * Option indexes 0 to 5 are the branch numbers used in fromJson, so reordering or inserting a
     * name here means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "createdAt",
        "createdBy",
        "hasNotes",
        "hasPictures",
        "number",
        "percent")

    /**
     * Lookup happens eagerly in the constructor, so a Moshi instance that cannot supply a Date
     * adapter fails when this adapter is created rather than on the first read; the last argument
     * names the field for Moshi's error messages.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "createdAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "createdBy")

    /**
     * One adapter serves both hasNotes and hasPictures, since both are read and written the same
     * way.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "hasNotes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "number")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "percent")

    override fun fromJson(reader: JsonReader): MeasurementModel {
        var createdAt: Date? = null
        var createdBy: String? = null
        var hasNotes: Boolean? = null
        var hasPictures: Boolean? = null
        var number: Int? = null
        var percent: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1, and its name and value are skipped, so extra keys are
            // ignored; a repeated key simply overwrites the earlier value. Example:
            // {"number":3,"x":1} sets number to 3 and skips x.
            when (reader.selectName(this.options)) {
                // An explicit JSON null for a known key fails at once with unexpectedNull, which
                // is a separate error from the missing-key checks after the loop.
                0 -> { createdAt = this.dateAdapter.fromJson(reader); if (createdAt == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("createdAt",
                    "createdAt", reader)} }
                1 -> { createdBy = this.stringAdapter.fromJson(reader); if (createdBy == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("createdBy",
                    "createdBy", reader)} }
                2 -> { hasNotes = this.booleanAdapter.fromJson(reader); if (hasNotes == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("hasNotes",
                    "hasNotes", reader)} }
                3 -> {
                    hasPictures = this.booleanAdapter.fromJson(reader); if (hasPictures == null) {throw com.squareup.moshi.internal.Util.unexpectedNull("hasPictures",
                        "hasPictures", reader)}}
                4 -> { number = this.intAdapter.fromJson(reader); if (number == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("number",
                    "number", reader)} }
                5 -> { percent = this.doubleAdapter.fromJson(reader); if (percent == null) { throw com.squareup.moshi.internal.Util.unexpectedNull("percent",
                    "percent", reader)} }
                -1 -> reader.skipName().also{reader.skipValue()}
            }
        }
        // The checks below run only after the whole object is consumed, and in declaration order,
        // so only the first absent key is reported: with only number and percent present, the
        // error names createdAt.
        reader.endObject()
        if (createdAt == null) { throw com.squareup.moshi.internal.Util.missingProperty("createdAt",
            "createdAt", reader)} else if (createdBy == null) { throw com.squareup.moshi.internal.Util.missingProperty("createdBy",
            "createdBy", reader)} else if (hasNotes == null) { throw com.squareup.moshi.internal.Util.missingProperty("hasNotes",
            "hasNotes", reader)} else if (hasPictures == null) { throw com.squareup.moshi.internal.Util.missingProperty("hasPictures",
            "hasPictures", reader)}
        else if (number == null) { throw com.squareup.moshi.internal.Util.missingProperty("number",
            "number", reader)} else if (percent == null) { throw com.squareup.moshi.internal.Util.missingProperty("percent",
            "percent", reader)}
        else {
            // Every local is non-null at this point, because each absent key has already thrown
            // above.
            return MeasurementModel(
                createdAt = createdAt,
                createdBy = createdBy,
                hasNotes = hasNotes,
                hasPictures = hasPictures,
                number = number,
                percent = percent
            )
        }
    }

    /**
     * Keys are written in the fixed order below, whatever order the input had. A null model throws
     * instead of producing JSON null, so callers that may hold null need the nullSafe() wrapper
     * named in the message.
     */
    override fun toJson(writer: JsonWriter, value: MeasurementModel?) {
        if (value != null) {
            writer.beginObject()
            writer.name("createdAt")
            this.dateAdapter.toJson(writer, value.createdAt)
            writer.name("createdBy")
            this.stringAdapter.toJson(writer, value.createdBy)
            writer.name("hasNotes")
            this.booleanAdapter.toJson(writer, (value.hasNotes))
            writer.name("hasPictures")
            this.booleanAdapter.toJson(writer, (value.hasPictures))
            writer.name("number")
            this.intAdapter.toJson(writer, (value.number))
            writer.name("percent")
            this.doubleAdapter.toJson(writer, (value.percent))
            writer.endObject()
        } else  {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        } } override fun toString(): String { val sb = StringBuilder(38)
        // Capacity 38 is exactly the result's length: 21 characters for GeneratedJsonAdapter(, 16
        // for MeasurementModel and 1 for the closing parenthesis.
        sb.append("GeneratedJsonAdapter(").append("MeasurementModel").append(')')
        return sb.toString() } }
