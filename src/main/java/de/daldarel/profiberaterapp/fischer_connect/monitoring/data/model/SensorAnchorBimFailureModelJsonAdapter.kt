/*
 * Reads and writes SensorAnchorBimFailureModel as a JSON object with a boolean "success" and a
 * string "message". fromJson gathers the keys in any order and skips unknown ones. It throws if
 * either key holds null or is absent. toJson writes both keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SensorAnchorBimFailureModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<SensorAnchorBimFailureModel>() {
    /**
     * Capacity 49 is 21 prefix characters plus 27 for the class name plus the closing parenthesis.
     */
    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("SensorAnchorBimFailureModel").append(')')
    }

    /**
     * Index 0 is "success" and 1 is "message"; the when branches in fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    /**
     * Both locals start null to mark "not seen". For {"message":"x"} the loop ends with success
     * still null, so construction throws a missing-property error for "success".
     */
    public override fun fromJson(reader: JsonReader): SensorAnchorBimFailureModel {
        var success: Boolean? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Consumes the unmatched name and then its whole value, nested or not, so the
                    // loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> success =
                        this.booleanAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("success", "success", reader)
                1 -> message =
                        this.stringAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("message", "message", reader)
            }
        }
        reader.endObject()
        return SensorAnchorBimFailureModel(
            success = success ?: throw Util.missingProperty("success", "success",
                reader),
            message = message ?: throw Util.missingProperty("message", "message",
                reader)
        )
    }

    /**
     * The NPE guards against a null root; null handling belongs to a nullSafe wrapper around this
     * adapter.
     */
    public override fun toJson(writer: JsonWriter, value_: SensorAnchorBimFailureModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        this.booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
