/*
 * Converts a SessionModel to and from a JSON object with the keys SessionId, IsNew and Timeout,
 * using Moshi's String, primitive boolean and primitive int adapters. Reading gathers each value
 * into a nullable local, skips unknown keys, and builds the model only after the object closes. A
 * key that is present but null, or a key that is missing, raises an error instead of producing a
 * partial model. Writing emits all three keys in a fixed order and rejects a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionModelJsonAdapter(moshi: Moshi) : JsonAdapter<SessionModel>() {
    /**
     * The order of these names fixes the indexes 0, 1 and 2 that selectName returns, so it must
     * match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("SessionId", "IsNew", "Timeout")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "SessionId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "IsNew")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "Timeout")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SessionModel {
        var sessionId: String? = null
        var isNew: Boolean? = null
        var timeout: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options; if a key repeats, its later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> sessionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("SessionId", "SessionId", reader)
                1 -> isNew = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("IsNew", "IsNew", reader)
                2 -> timeout = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Timeout", "Timeout", reader)
                -1 -> {
                    // The unmatched name and its value are both consumed so that the reader stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SessionModel(
            sessionId ?: throw Util.missingProperty("SessionId", "SessionId", reader),
            isNew ?: throw Util.missingProperty("IsNew", "IsNew", reader),
            timeout ?: throw Util.missingProperty("Timeout", "Timeout", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SessionModel?) {
        if (value_ == null) {
            // Callers that need to write null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("SessionId")
        stringAdapter.toJson(writer, value_.SessionId)
        writer.name("IsNew")
        booleanAdapter.toJson(writer, value_.IsNew)
        writer.name("Timeout")
        intAdapter.toJson(writer, value_.Timeout)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("SessionModel")
            append(')')
        }
    }
}
