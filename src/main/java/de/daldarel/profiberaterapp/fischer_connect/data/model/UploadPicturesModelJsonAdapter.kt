/*
 * Reads and writes UploadPicturesModel as a JSON object with one integer key, "pictureNumber",
 * through Moshi's primitive int adapter. fromJson skips unknown keys and throws if the key is
 * missing or null; toJson emits only that key.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class UploadPicturesModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Any>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pictureNumber")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "pictureNumber")

    override fun fromJson(reader: JsonReader): Any {
        var pictureNumber: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, so
                    // {"pictureNumber":1,"pictureNumber":2} yields 2.
                    pictureNumber = this.intAdapter.fromJson(reader)
                    if (pictureNumber == null) {
                        throw Util.unexpectedNull("pictureNumber", "pictureNumber", reader)
                    }
                }
            }
        }
        reader.endObject()
        if (pictureNumber == null) {
            throw Util.missingProperty("pictureNumber", "pictureNumber", reader)
        }
        return UploadPicturesModel(pictureNumber = pictureNumber)
    }

    override fun toJson(writer: JsonWriter,
        value: Any?) {
        // Passing null throws NullPointerException instead of writing JSON null; wrapping the
        // adapter with nullSafe() handles null before this method is reached.
        val model = value as UploadPicturesModel? ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pictureNumber")
        this.intAdapter.toJson(writer, model.pictureNumber)
        writer.endObject()
    }

    /**
     * 41 is 21 prefix characters, 19 for the type name and 1 for the parenthesis.
     */
    public override fun toString(): String = StringBuilder(41).apply {
        append("GeneratedJsonAdapter(")
        append("UploadPicturesModel")
        append(')')
    }.toString()
}
