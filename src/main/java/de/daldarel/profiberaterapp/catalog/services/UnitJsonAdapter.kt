/*
 * Converts Unit to and from a JSON object with the keys active and uid. When reading, both must be
 * present and non-null and unknown keys are skipped. Writing always emits both keys in that order.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnitJsonAdapter(moshi: Moshi) : JsonAdapter<Unit>() {
    /**
     * selectName returns 0 for active and 1 for uid, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active", "uid")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "active")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uid")

    /**
     * The capacity of 26 equals the 21 + 5 characters appended.
     */
    override fun toString(): String = StringBuilder(26).append("GeneratedJsonAdapter(").append("Unit)").toString()

    override fun fromJson(reader: JsonReader): Unit {
        var active: Boolean? = null
        var uid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // This is the same check as in the uid branch, written with an elvis: a JSON
                    // null throws unexpectedNull at once, for example with
                    // {"active":null,"uid":"u1"}.
                    active = this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("active", "active", reader)
                }
                1 -> {
                    uid = this.stringAdapter.fromJson(reader)
                    if (uid == null) {
                        throw Util.unexpectedNull("uid", "uid", reader)
                    }
                }
            }
        }
        reader.endObject()
        // This runs after endObject, so {"uid":"u1"} is read fully and then fails with
        // missingProperty for active. If a key repeats, the last value wins.
        return Unit(
            active = active ?: throw Util.missingProperty("active", "active", reader),
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Unit?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        this.booleanAdapter.toJson(writer, value_.active)
        writer.name("uid")
        this.stringAdapter.toJson(writer, value_.uid)
        writer.endObject()
    }
}
