/*
 * Reads and writes PostPictureRequestResultModel as a JSON object with a single number key.
 * fromJson scans every key, keeps only number and skips the rest, then requires that number was
 * seen. toJson writes the value back as one key.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostPictureRequestResultModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostPictureRequestResultModel>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("number")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "number")

    override fun fromJson(reader: JsonReader): PostPictureRequestResultModel {

        // Stays null until the number key is read, which lets a missing key be told apart from a
        // present one.
        var number: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                // A JSON null for number is rejected here rather than stored.
                0 -> number = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("number", "number", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return PostPictureRequestResultModel(
            number = number ?: throw Util.missingProperty("number", "number", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PostPictureRequestResultModel?
    ) {
        // Direct null writes are refused, so a caller with a possibly-null value must wrap this
        // adapter in nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        writer.name("number")
        intAdapter.toJson(writer, value_.number)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PostPictureRequestResultModel)"
    }
}
