/*
 * Converts CmSensorDiscMeasurementListItemModel to and from a JSON object with adapters obtained
 * from the given Moshi instance. fromJson walks the object key by key, matching names against
 * options, whose positions 0 to 5 select the when branch, and it skips unknown keys. Every one of
 * the six fields is required, so both an explicit null and an absent key make it throw. toJson
 * writes the six keys in the same order as options.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.math.BigDecimal

class CmSensorDiscMeasurementListItemModelJsonAdapter(moshi: Moshi) : JsonAdapter<CmSensorDiscMeasurementListItemModel>() {
    /**
     * The index of each name is the branch number in fromJson, from id at 0 to createdAt at 5, so
     * the two must be changed together.
     */
    private val options = JsonReader.Options.of("id", "percent", "hasNotes", "hasPictures", "createdBy",
            "createdAt")
    /**
     * stringAdapter is shared by id and createdBy, and booleanAdapter by hasNotes and hasPictures.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * The BigDecimal adapter is resolved from the passed Moshi when this adapter is constructed,
     * so that Moshi instance must be able to supply one.
     */
    private val bigDecimalAdapter = moshi.adapter<BigDecimal>(BigDecimal::class.java, emptySet(), "percent")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hasNotes")
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "createdAt")
    override fun toString(): String {
        return StringBuilder(58)
                .append("GeneratedJsonAdapter(CmSensorDiscMeasurementListItemModel)")
                .toString()
    }

    override fun fromJson(reader: JsonReader): CmSensorDiscMeasurementListItemModel {
        reader.beginObject()
        // Null marks a key that has not been seen yet; if a key repeats, the last value wins.
        var id: String? = null
        var percent: BigDecimal? = null
        var hasNotes: Boolean? = null
        var hasPictures: Boolean? = null
        var createdBy: String? = null
        var createdAt: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here, naming the field and the reader's path,
                    // before the rest of the object is read.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    percent = bigDecimalAdapter.fromJson(reader)
                    if (percent == null) {
                        throw Util.unexpectedNull("percent", "percent", reader)
                    }
                }
                2 -> {
                    hasNotes = booleanAdapter.fromJson(reader)
                    if (hasNotes == null) {
                        throw Util.unexpectedNull("hasNotes", "hasNotes", reader)
                    }
                }
                3 -> {
                    hasPictures = booleanAdapter.fromJson(reader)
                    if (hasPictures == null) {
                        throw Util.unexpectedNull("hasPictures", "hasPictures", reader)
                    }
                }
                4 -> {
                    createdBy = stringAdapter.fromJson(reader)
                    if (createdBy == null) {
                        throw Util.unexpectedNull("createdBy", "createdBy", reader)
                    }
                }
                5 -> {
                    createdAt = longAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    }
                }
                -1 -> {
                    // An unknown key (-1) has both its name and value consumed so the loop stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields still null were absent, and the checks run in argument order: an object
        // containing only id and percent throws missingProperty for hasNotes.
        return CmSensorDiscMeasurementListItemModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                percent = percent ?: throw Util.missingProperty("percent", "percent",
                        reader),
                hasNotes = hasNotes ?: throw Util.missingProperty("hasNotes", "hasNotes",
                        reader),
                hasPictures = hasPictures ?: throw Util.missingProperty("hasPictures",
                        "hasPictures", reader),
                createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy",
                        reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt",
                        reader))
    }

    override fun toJson(writer: JsonWriter, value_: CmSensorDiscMeasurementListItemModel?) {
        // Null input is rejected; the nullSafe() wrapper is the way to write nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always emitted in this fixed order, matching the field order in options.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("percent")
        bigDecimalAdapter.toJson(writer, value_.percent)
        writer.name("hasNotes")
        booleanAdapter.toJson(writer, value_.hasNotes)
        writer.name("hasPictures")
        booleanAdapter.toJson(writer, value_.hasPictures)
        writer.name("createdBy")
        stringAdapter.toJson(writer, value_.createdBy)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
