/*
 * Converts between Company and a JSON object with the keys active, name, sapCustomerId and uid.
 * fromJson reads one local per key through the matching delegate adapter and builds the Company
 * after the closing brace. toJson writes the four keys in the same order. All fields are nullable,
 * so a missing key, a JSON null or an empty object gives null fields instead of a missing-property
 * error.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CompanyJsonAdapter(moshi: Moshi) : JsonAdapter<Company>() {
    /**
     * The indices 0 to 3 that selectName returns match the branches in fromJson.
     */
    private val options: Options = Options.of("active", "name", "sapCustomerId", "uid")

    /**
     * javaObjectType asks for the boxed Boolean, whose adapter can carry null, which primitive
     * boolean cannot.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
        "active")

    /**
     * name, sapCustomerId and uid share this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Company").append(')')
    }

    override fun fromJson(reader: JsonReader): Company {
        var active: Boolean? = null
        var name: String? = null
        var sapCustomerId: String? = null
        var uid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> active = nullableBooleanAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> sapCustomerId = nullableStringAdapter.fromJson(reader)
                3 -> uid = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Keys outside the options list are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Company(
            active = active,
            name = name,
            sapCustomerId = sapCustomerId,
            uid = uid
        )
    }

    override fun toJson(writer: JsonWriter, value_: Company?) {
        // A null Company is rejected, and this adapter must be wrapped with nullSafe() to write
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value_.active)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("sapCustomerId")
        nullableStringAdapter.toJson(writer, value_.sapCustomerId)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.endObject()
    }
}
