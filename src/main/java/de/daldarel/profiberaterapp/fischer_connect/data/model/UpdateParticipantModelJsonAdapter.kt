package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import jsoninternal.JsonInternals
import sets.EmptyElementSet

/**
 * emailAddress and role are both required strings; their content is not checked.
 */
class UpdateParticipantModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Any>() {
    private val options: JsonReader.Options = JsonReader.Options.of("emailAddress", "role")

    /**
     * One String adapter is shared by both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, EmptyElementSet.INSTANCE, "emailAddress")

    override fun fromJson(reader: JsonReader): Any {
        var emailAddress: String? = null
        var role: String? = null
        reader.b()
        while (reader.hasNext()) {
            // Branch 0 is emailAddress and branch 1 is role, as in options; a key not listed there
            // changes neither.
            when (reader.m(this.options)) {
                -1 -> {
                    reader.o()
                    reader.V()
                }
                0 -> {
                    emailAddress = this.stringAdapter.fromJson(reader)
                    if (emailAddress == null) {
                        throw JsonInternals.unexpectedNull("emailAddress", "emailAddress", reader)
                    }
                }
                1 -> {
                    role = this.stringAdapter.fromJson(reader)
                    if (role == null) {
                        throw JsonInternals.unexpectedNull("role", "role", reader)
                    }
                }
            }
        }
        reader.d()
        // Missing keys are checked in this order, so emailAddress is reported when both are
        // absent.
        if (emailAddress == null) {
            throw JsonInternals.missingProperty("emailAddress", "emailAddress", reader)
        }
        if (role == null) {
            throw JsonInternals.missingProperty("role", "role", reader)
        }
        return UpdateParticipantModel(emailAddress = emailAddress, role = role)
    }

    override fun toJson(writer: JsonWriter,
        value: Any?) {
        val model = value as UpdateParticipantModel? ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.b()
        // Keys are always written in this fixed order.
        writer.f("emailAddress")
        this.stringAdapter.toJson(writer, model.emailAddress)
        writer.f("role")
        this.stringAdapter.toJson(writer, model.role)
        writer.e()
    }

    /**
     * 44 is 21 for the prefix, 22 for UpdateParticipantModel and 1 for the parenthesis.
     */
    public override fun toString(): String = StringBuilder(44).apply {
        append("GeneratedJsonAdapter(")
        append("UpdateParticipantModel")
        append(')')
    }.toString()
}
