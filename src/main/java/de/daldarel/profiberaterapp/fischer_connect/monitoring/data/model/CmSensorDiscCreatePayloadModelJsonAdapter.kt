/*
 * Converts CmSensorDiscCreatePayloadModel to and from a JSON object using adapters taken from the
 * Moshi instance passed to the constructor. fromJson reads keys one at a time and matches each
 * against options, whose position picks the when branch; keys it does not know are skipped.
 * discId, zeroSignal, loadSignal and temperature are required: an explicit null or an absent key
 * throws. planLocation, name, torque and notes may be null or missing. toJson writes all eight
 * names in one fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class CmSensorDiscCreatePayloadModelJsonAdapter(moshi: Moshi) : JsonAdapter<CmSensorDiscCreatePayloadModel>() {
    /**
     * Each name's position here is the branch number used in fromJson, from discId at 0 to notes
     * at 7, so reordering this list without renumbering the branches would put values into the
     * wrong fields.
     */
    private val options = JsonReader.Options.of("discId", "planLocation", "name", "zeroSignal", "loadSignal",
            "temperature", "torque", "notes")
    /**
     * Adapters are looked up once, when this adapter is built, and then reused: intAdapter serves
     * both zeroSignal and loadSignal, and nullableStringAdapter serves both name and notes.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "discId")
    private val planLocationAdapter = moshi.adapter<CmcdPlanLocationModel?>(CmcdPlanLocationModel::class.java, emptySet(), "planLocation")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "name")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "zeroSignal")
    private val floatAdapter = moshi.adapter<Float>(Float::class.java, emptySet(), "temperature")
    /**
     * javaObjectType asks for the boxed Integer adapter so that torque can hold null, whereas
     * intAdapter is requested with the primitive int class.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "torque")
    override fun toString(): String {
        return StringBuilder(52)
                .append("GeneratedJsonAdapter(CmSensorDiscCreatePayloadModel)")
                .toString()
    }

    override fun fromJson(reader: JsonReader): CmSensorDiscCreatePayloadModel {
        reader.beginObject()
        // Every local starts as null, so after the loop a null means the key never appeared; if a
        // key appears twice, the later value overwrites the earlier one.
        var discId: String? = null
        var planLocation: CmcdPlanLocationModel? = null
        var name: String? = null
        var zeroSignal: Int? = null
        var loadSignal: Int? = null
        var temperature: Float? = null
        var torque: Int? = null
        var notes: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    discId = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails at once, naming the field
                    // and the reader's path, instead of waiting for the missing-property check
                    // after the loop.
                    if (discId == null) {
                        throw Util.unexpectedNull("discId", "discId", reader)
                    }
                }
                1 -> planLocation = planLocationAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> {
                    zeroSignal = intAdapter.fromJson(reader)
                    if (zeroSignal == null) {
                        throw Util.unexpectedNull("zeroSignal", "zeroSignal", reader)
                    }
                }
                4 -> {
                    loadSignal = intAdapter.fromJson(reader)
                    if (loadSignal == null) {
                        throw Util.unexpectedNull("loadSignal", "loadSignal", reader)
                    }
                }
                5 -> {
                    temperature = floatAdapter.fromJson(reader)
                    if (temperature == null) {
                        throw Util.unexpectedNull("temperature", "temperature", reader)
                    }
                }
                6 -> torque = nullableIntAdapter.fromJson(reader)
                7 -> notes = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for names not in options; skipping both the name and
                    // its value keeps the reader positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing required fields are only detected after the closing brace has been consumed, so
        // the whole object is read before any such failure.
        reader.endObject()
        // Arguments are evaluated in order, so the first absent required field is the one
        // reported: {"discId":"a","zeroSignal":1,"loadSignal":2} throws missingProperty for
        // temperature. Optional fields pass through as null.
        return CmSensorDiscCreatePayloadModel(
                discId = discId ?: throw Util.missingProperty("discId", "discId", reader),
                planLocation = planLocation,
                name = name,
                zeroSignal = zeroSignal ?: throw Util.missingProperty("zeroSignal", "zeroSignal", reader),
                loadSignal = loadSignal ?: throw Util.missingProperty("loadSignal", "loadSignal", reader),
                temperature = temperature ?: throw Util.missingProperty("temperature",
                        "temperature", reader),
                torque = torque,
                notes = notes)
    }

    override fun toJson(writer: JsonWriter, value_: CmSensorDiscCreatePayloadModel?) {
        // Only non-null values are accepted, so callers that need to write null must use the
        // nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; the null is handed to that field's
        // adapter rather than being skipped here.
        writer.beginObject()
        writer.name("discId")
        stringAdapter.toJson(writer, value_.discId)
        writer.name("planLocation")
        planLocationAdapter.toJson(writer, value_.planLocation)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("zeroSignal")
        intAdapter.toJson(writer, value_.zeroSignal)
        writer.name("loadSignal")
        intAdapter.toJson(writer, value_.loadSignal)
        writer.name("temperature")
        floatAdapter.toJson(writer, value_.temperature)
        writer.name("torque")
        nullableIntAdapter.toJson(writer, value_.torque)
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)
        writer.endObject()
    }
}
