/*
 * Maps one washer summary JSON object with nine keys to and from WasherSummaryItemModel. At
 * construction, one delegate adapter per value type is fetched from the Moshi instance. fromJson
 * then walks the object once, matching each key by its index in options and storing the value in a
 * nullable local. Required values are checked only after endObject, when the model is built.
 * toJson writes the same keys in the same order through the same delegates, so both methods must
 * stay in step with options.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import de.daldarel.profiberaterapp.fischer_connect.data.model.PoiModel

import java.util.Date

import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link WasherSummaryItemModel}.
 */
class WasherSummaryItemModelJsonAdapter(moshi: Moshi) : JsonAdapter<WasherSummaryItemModel>() {
    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson; inserting a key in the middle shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("uid", "name", "lastMeasurementPercent", "poi", "hasPicture",
            "lastModifiedBy", "lastModifiedAt", "lastMeasuredBy", "lastMeasuredAt")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uid")

    /**
     * javaObjectType requests the boxed Double, whose adapter allows null, so a JSON null
     * percentage stays null instead of failing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "lastMeasurementPercent")

    private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> =
        moshi.adapter(PoiModel::class.java, emptySet(), "poi")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasPicture")

    /**
     * The Moshi instance passed in has to provide an adapter for java.util.Date, since Moshi has
     * none built in for it; without one, creating this adapter fails.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "lastModifiedAt")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lastMeasuredBy")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "lastMeasuredAt")

    override fun fromJson(reader: JsonReader): WasherSummaryItemModel {
        var _reader = reader
        var uid: String? = null
        var name: String? = null
        var lastMeasurementPercent: Double? = null
        var poi: PoiModel? = null
        var hasPicture: Boolean? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Date? = null
        var lastMeasuredBy: String? = null
        var lastMeasuredAt: Long? = null

        _reader.beginObject()
        while (_reader.hasNext()) {
            // Example: for the key "poi", selectName yields 3 and the value goes to
            // nullablePoiModelAdapter; a repeated key just overwrites the earlier value, so the
            // last one wins.
            when (_reader.selectName(options)) {
                // Required keys fail in two ways: an explicit JSON null throws here via
                // unexpectedNull, while an absent key is caught only after the loop via
                // missingProperty.
                0 -> uid = stringAdapter.fromJson(_reader)
                    ?: throw Util.unexpectedNull("uid", "uid", _reader)
                1 -> name = stringAdapter.fromJson(_reader)
                    ?: throw Util.unexpectedNull("name", "name", _reader)
                // Nullable keys have no check, so both a JSON null and a missing key leave null in
                // the model.
                2 -> lastMeasurementPercent = nullableDoubleAdapter.fromJson(_reader)
                3 -> poi = nullablePoiModelAdapter.fromJson(_reader)
                4 -> hasPicture = booleanAdapter.fromJson(_reader)
                    ?: throw Util.unexpectedNull("hasPicture", "hasPicture", _reader)
                5 -> lastModifiedBy = stringAdapter.fromJson(_reader)
                    ?: throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", _reader)
                6 -> lastModifiedAt = dateAdapter.fromJson(_reader)
                    ?: throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", _reader)
                7 -> lastMeasuredBy = nullableStringAdapter.fromJson(_reader)
                8 -> lastMeasuredAt = longAdapter.fromJson(_reader)
                    ?: throw Util.unexpectedNull("lastMeasuredAt", "lastMeasuredAt", _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped before the loop can reach the next key.
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()

        // Elvis checks run in argument order, so the first absent required key is the one named in
        // the thrown error.
        return WasherSummaryItemModel(
            uid = uid ?: throw Util.missingProperty("uid", "uid", _reader),
            name = name ?: throw Util.missingProperty("name", "name", _reader),
            lastMeasurementPercent = lastMeasurementPercent,
            poi = poi,
            hasPicture = hasPicture ?: throw Util.missingProperty("hasPicture", "hasPicture", _reader),
            lastModifiedBy = lastModifiedBy
                ?: throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", _reader),
            lastModifiedAt = lastModifiedAt
                ?: throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", _reader),
            lastMeasuredBy = lastMeasuredBy, // lastMeasuredBy is nullable
            lastMeasuredAt = lastMeasuredAt
                ?: throw Util.missingProperty("lastMeasuredAt", "lastMeasuredAt", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WasherSummaryItemModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        // All nine names are written on every call; whether a null value still appears depends on
        // the writer's serializeNulls setting.
        writer.name("lastMeasurementPercent")
        nullableDoubleAdapter.toJson(writer, value.lastMeasurementPercent)
        writer.name("poi")
        nullablePoiModelAdapter.toJson(writer, value.poi)
        writer.name("hasPicture")
        booleanAdapter.toJson(writer, value.hasPicture)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value.lastModifiedBy)
        writer.name("lastModifiedAt")
        dateAdapter.toJson(writer, value.lastModifiedAt)
        writer.name("lastMeasuredBy")
        nullableStringAdapter.toJson(writer, value.lastMeasuredBy)
        writer.name("lastMeasuredAt")
        longAdapter.toJson(writer, value.lastMeasuredAt)
        writer.endObject()
    }

    /**
     * The number is only an initial capacity; the result is always
     * GeneratedJsonAdapter(WasherSummaryItemModel).
     */
    override fun toString(): String =
        StringBuilder(44).apply {
            append("GeneratedJsonAdapter(").append("WasherSummaryItemModel")
            append(')')
        }.toString()
}
