/*
 * Maps an UpdateParticipantModel to and from a JSON object with the string keys "emailAddress" and
 * "role". One String adapter, fetched once from Moshi, serves both fields. fromJson accepts the
 * keys in any order, ignores unknown keys and keeps the last value when a key repeats. It requires
 * both keys to be present and non-null and throws from Util otherwise. toJson writes emailAddress
 * before role.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class UpdateParticipantModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Any>() {
    private val options: JsonReader.Options = JsonReader.Options.of("emailAddress", "role")

    /**
     * Shared by both String fields; the "emailAddress" label is passed only at lookup, and role is
     * read and written through this same instance.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "emailAddress")

    override fun fromJson(reader: JsonReader): Any {
        var emailAddress: String? = null
        var role: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    emailAddress = this.stringAdapter.fromJson(reader)
                    if (emailAddress == null) {
                        throw Util.unexpectedNull("emailAddress", "emailAddress", reader)
                    }
                }
                1 -> {
                    role = this.stringAdapter.fromJson(reader)
                    if (role == null) {
                        throw Util.unexpectedNull("role", "role", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Both checks run after endObject, so an object like {"role":"x"} is fully consumed before
        // missingProperty reports emailAddress as absent.
        if (emailAddress == null) {
            throw Util.missingProperty("emailAddress", "emailAddress", reader)
        }
        if (role == null) {
            throw Util.missingProperty("role", "role", reader)
        }
        return UpdateParticipantModel(emailAddress = emailAddress, role = role)
    }

    override fun toJson(writer: JsonWriter,
        value: Any?) {
        val model = value as UpdateParticipantModel? ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("emailAddress")
        this.stringAdapter.toJson(writer, model.emailAddress)
        writer.name("role")
        this.stringAdapter.toJson(writer, model.role)
        writer.endObject()
    }

    /**
     * 44 equals 21 prefix characters, 22 for the type name and 1 for the parenthesis.
     */
    public override fun toString(): String = StringBuilder(44).apply {
        append("GeneratedJsonAdapter(")
        append("UpdateParticipantModel")
        append(')')
    }.toString()
}
