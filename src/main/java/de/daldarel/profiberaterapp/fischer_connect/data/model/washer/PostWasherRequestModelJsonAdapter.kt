/*
 * Converts PostWasherRequestModel to and from JSON with Moshi, covering eight keys. fromJson walks
 * the object once, routes each recognised key by its index in options to one of four shared
 * adapters, and parks the values in nullable locals. After endObject it builds the model, throwing
 * if zeroSignal, loadSignal or temperature was absent. Optional keys that are missing stay null.
 * toJson writes all eight keys in the same fixed order and hands poi to whatever adapter Moshi
 * supplies for PoiModel.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.data.model.PoiModel

class PostWasherRequestModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostWasherRequestModel>() {

    /**
     * Positions here are the branch numbers in fromJson, so "poi" at index 6 is handled by branch
     * 6. New names must go at the end, or the branches must be renumbered.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "zeroSignal",
            "loadSignal",
            "torque",
            "name",
            "notes",
            "temperature",
            "poi",
            "uid"
        )

    /**
     * A primitive int adapter shared by the three required ints: zeroSignal, loadSignal and
     * temperature.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "zeroSignal")

    /**
     * Uses the boxed Integer type, unlike intAdapter, so torque accepts a JSON null as well as a
     * missing key.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "torque")

    /**
     * One String? adapter serves name, notes and uid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> =
        moshi.adapter(PoiModel::class.java, emptySet(), "poi")

    override fun fromJson(reader: JsonReader): PostWasherRequestModel {

        var zeroSignal: Int? = null
        var loadSignal: Int? = null
        var torque: Int? = null
        var name: String? = null
        var notes: String? = null
        var temperature: Int? = null
        var poi: PoiModel? = null
        var uid: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> zeroSignal = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("zeroSignal", "zeroSignal", reader)

                1 -> loadSignal = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("loadSignal", "loadSignal", reader)

                // There is no elvis here, because a null or absent torque is allowed and leaves
                // the local null.
                2 -> torque = nullableIntAdapter.fromJson(reader)

                3 -> name = nullableStringAdapter.fromJson(reader)

                4 -> notes = nullableStringAdapter.fromJson(reader)

                5 -> temperature = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("temperature", "temperature", reader)

                6 -> poi = nullablePoiModelAdapter.fromJson(reader)

                7 -> uid = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Example: {"zeroSignal":10,"loadSignal":50,"temperature":21} yields a model with torque,
        // name, notes, poi and uid all null. Dropping "loadSignal" from that input throws here
        // instead.
        return PostWasherRequestModel(
            zeroSignal = zeroSignal ?: throw Util.missingProperty("zeroSignal", "zeroSignal", reader),
            loadSignal = loadSignal ?: throw Util.missingProperty("loadSignal", "loadSignal", reader),
            torque = torque,
            name = name,
            notes = notes,
            temperature = temperature ?: throw Util.missingProperty("temperature", "temperature", reader),
            poi = poi,
            uid = uid
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostWasherRequestModel?) {
        // Direct null writes are refused, so a caller with a possibly-null value must wrap this
        // adapter in nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("zeroSignal")
        intAdapter.toJson(writer, value_.zeroSignal)

        writer.name("loadSignal")
        intAdapter.toJson(writer, value_.loadSignal)

        writer.name("torque")
        nullableIntAdapter.toJson(writer, value_.torque)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)

        writer.name("temperature")
        intAdapter.toJson(writer, value_.temperature)

        writer.name("poi")
        nullablePoiModelAdapter.toJson(writer, value_.poi)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PostWasherRequestModel)"
    }
}
