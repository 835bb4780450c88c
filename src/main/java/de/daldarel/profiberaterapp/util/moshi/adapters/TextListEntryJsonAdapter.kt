/*
 * Streams TextListEntry objects to and from JSON objects with Key and Value members and requires a
 * non-null Key. Reading takes the members in any order, skips unknown names, and checks for Key
 * only after the whole object has been read.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TextListEntryJsonAdapter(moshi: Moshi) : JsonAdapter<TextListEntry>() {
    private val options = JsonReader.Options.of("Key", "Value")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "Key")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "Value")

    override fun toString() = buildString(35) { append("GeneratedJsonAdapter").append("(").append("TextListEntry").append(")") }
    override fun fromJson(reader: JsonReader): TextListEntry {
        reader.beginObject()
        var Key: String? = null
        var Value: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "Key": null fails right here with an unexpected-null error, before
                // the rest of the object is read.
                0 -> Key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Key", "Key", reader)
                1 ->
                    Value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing Key fails with a missing-property error, while a missing or null Value stays
        // null, so {"Key":"a"} gives TextListEntry("a", null).
        return TextListEntry(Key ?: throw Util.missingProperty("Key", "Key", reader), Value)
    }

    override fun toJson(writer: JsonWriter, value_: TextListEntry?): Unit = if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
        writer.beginObject()
        writer.name("Key")
        stringAdapter.toJson(writer, value_.Key)
        writer.name("Value")
        nullableStringAdapter.toJson(writer, value_.Value)
        writer.endObject()
        Unit
    }
}
