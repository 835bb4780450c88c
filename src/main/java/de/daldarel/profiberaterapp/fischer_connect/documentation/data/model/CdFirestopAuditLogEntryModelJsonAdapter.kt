/*
 * Converts CdFirestopAuditLogEntryModel to and from a JSON object with keys uid, action, at and
 * by. fromJson reads the keys in any order into nullable locals, dispatching on the index
 * selectName returns. It then builds the model only if all four were present and non-null. toJson
 * writes the four keys in a fixed order through the same two delegate adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopAuditLogEntryModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdFirestopAuditLogEntryModel>() {

    /**
     * Positions here define the indices: uid 0, action 1, at 2, by 3. Reordering this list
     * requires reordering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uid",
        "action",
        "at",
        "by"
    )

    /**
     * One String adapter serves uid, action and by, even though it is requested under the field
     * name uid.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "uid"
    )

    /**
     * Moshi's built-in long adapter reads at with nextLong, so the value must be an integral
     * number; for example, 1.5 fails there.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(), "at"
    )

    override fun toString(): String =
        "GeneratedJsonAdapter(${"CdFirestopAuditLogEntryModel"})"

    override fun fromJson(
        reader: JsonReader
    ): CdFirestopAuditLogEntryModel {
        // Each local stays null until its key appears, which lets absent and null fields be told
        // apart from real values.
        var uid: String? = null
        var action: String? = null
        var at: Long? = null
        var by: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value; a key whose value is JSON null throws
            // immediately.
            when (reader.selectName(options)) {
                0 -> {
                    uid = stringAdapter.fromJson(reader)
                    if (uid == null) {
                        throw Util.unexpectedNull(
                            "uid",
                            "uid",
                            reader
                        )
                    }
                }

                1 -> {
                    action = stringAdapter.fromJson(reader)
                    if (action == null) {
                        throw Util.unexpectedNull(
                            "action",
                            "action",
                            reader
                        )
                    }
                }

                2 -> {
                    at = longAdapter.fromJson(reader)
                    if (at == null) {
                        throw Util.unexpectedNull(
                            "at",
                            "at",
                            reader
                        )
                    }
                }

                3 -> {
                    by = stringAdapter.fromJson(reader)
                    // Error messages for this field name the property by_ while reporting the JSON
                    // key by.
                    if (by == null) {
                        throw Util.unexpectedNull(
                            "by_",
                            "by",
                            reader
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the unknown key's value, including a nested object or array, so the
                    // loop continues with the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in the order uid, action, at, by, so only the first missing one
        // is reported. For example, an object with only uid and by fails on action.
        return CdFirestopAuditLogEntryModel(
            uid = uid ?: throw Util.missingProperty(
                "uid",
                "uid",
                reader
            ),
            action = action ?: throw Util.missingProperty(
                "action",
                "action",
                reader
            ),
            at = at ?: throw Util.missingProperty(
                "at",
                "at",
                reader
            ),
            by = by ?: throw Util.missingProperty(
                "by_",
                "by",
                reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CdFirestopAuditLogEntryModel?
    ) {
        // Writing a null entry throws; callers must wrap the adapter with nullSafe to allow it.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Output key order is always uid, action, at, by, whatever order the input had.
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(
            writer,
            value_.uid
        )
        writer.name("action")
        stringAdapter.toJson(
            writer,
            value_.action
        )
        writer.name("at")
        longAdapter.toJson(
            writer,
            value_.at
        )
        writer.name("by")
        stringAdapter.toJson(
            writer,
            value_.by
        )
        writer.endObject()
    }
}
