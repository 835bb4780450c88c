/*
 * Maps a JSON object with two required string keys, name and email, to ChatUser and back, with one
 * non-null String adapter shared by both. Reading collects the two values in any order, skips
 * unknown keys, and builds ChatUser only once both are known.
 */
package de.daldarel.profiberaterapp.contact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatUserJsonAdapter(moshi: Moshi) : JsonAdapter<ChatUser>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ChatUser {
        var name: String? = null
        var email: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }

                // email reuses the adapter labelled name; a JSON null for either key fails
                // immediately with unexpectedNull.
                1 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "email",
                        "email",
                        reader
                    )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key fails here with missingProperty, so {"name":"x"} on its own throws rather
        // than returning a partial ChatUser.
        return ChatUser(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader)
        )
    }

    /**
     * Null input is rejected; wrap this adapter with nullSafe() to write null values.
     */
    override fun toJson(writer: JsonWriter, value_: ChatUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("email")
        stringAdapter.toJson(writer, value_.email)

        writer.endObject()
    }

    /**
     * 30 presizes the buffer to the exact length of the label GeneratedJsonAdapter(ChatUser).
     */
    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("ChatUser").append(')')
        }
    }
}
