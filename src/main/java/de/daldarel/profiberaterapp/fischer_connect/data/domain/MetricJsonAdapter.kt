/*
 * Converts Metric objects to and from JSON objects with the six keys id, name, minY, maxY, unit
 * and isVisible. fromJson reads each key into its own nullable local through the shared delegate
 * adapters and skips unknown keys. It builds the Metric only after the object is closed, so keys
 * may arrive in any order. toJson writes the same six keys in a fixed order. Both directions treat
 * null as an error rather than as a missing value.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [Metric] in the style of the code-generated adapters:
 * every property is required and must not be null.
 * */
class MetricJsonAdapter(moshi: Moshi) : JsonAdapter<Metric>() {
    /**
     * The index of each name here is the branch number matched in fromJson, so reordering this
     * list means renumbering those branches.
     */
    private val options =
        JsonReader.Options.of("id", "name", "minY", "maxY", "unit", "isVisible")

    /**
     * Shared by the id, name and unit fields; the "id" argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Looked up with the primitive float type and reused for both minY and maxY.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "minY")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isVisible")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Metric)"
    }

    override fun fromJson(reader: JsonReader): Metric {
        var nId: String? = null
        var nName: String? = null
        var nMinY: Float? = null
        var nMaxY: Float? = null
        var nUnit: String? = null
        var nIsVisible: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the key's position in options, or -1 for a name not listed there;
            // a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here at once with unexpectedNull, whereas an absent key
                    // only fails after the loop.
                    nId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    nName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }
                2 -> {
                    nMinY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "minY",
                        "minY",
                        reader
                    )
                }
                3 -> {
                    nMaxY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxY",
                        "maxY",
                        reader
                    )
                }
                4 -> {
                    nUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "unit",
                        "unit",
                        reader
                    )
                }
                5 -> {
                    nIsVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isVisible",
                        "isVisible",
                        reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any key never seen raises missingProperty; e.g. {"id":"a"} fails on name, the first
        // absent key checked.
        return Metric(
            nId ?: throw Util.missingProperty("id", "id", reader),
            nName ?: throw Util.missingProperty("name", "name", reader),
            nMinY ?: throw Util.missingProperty("minY", "minY", reader),
            nMaxY ?: throw Util.missingProperty("maxY", "maxY", reader),
            nUnit ?: throw Util.missingProperty("unit", "unit", reader),
            nIsVisible ?: throw Util.missingProperty("isVisible", "isVisible", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Metric?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, whatever order the input had.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("minY")
        floatAdapter.toJson(writer, value_.minY)
        writer.name("maxY")
        floatAdapter.toJson(writer, value_.maxY)
        writer.name("unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.name("isVisible")
        booleanAdapter.toJson(writer, value_.isVisible)
        writer.endObject()
    }
}
