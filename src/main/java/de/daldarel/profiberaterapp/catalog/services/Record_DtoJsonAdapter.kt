/*
 * Converts Record.Dto to and from a JSON object with the single key record, passing the inner
 * value to the Record adapter taken from Moshi. Reading ignores every other key and fails if
 * record is null or absent. Writing emits just that one key.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.io.IOException

class Record_DtoJsonAdapter(moshi: Moshi) : JsonAdapter<Record.Dto>() {
    /**
     * record is index 0, and any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("record")

    private val recordAdapter: JsonAdapter<Record> = moshi.adapter(Record::class.java, emptySet(), "record")

    override fun toString(): String = "GeneratedJsonAdapter(Record.Dto)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Record.Dto {
        reader.beginObject()
        var record: Record? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and the value of an unknown key are both skipped, so the reader
                    // stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                // "record":null fails here with unexpectedNull instead of reaching the Dto
                // constructor.
                0 -> record = recordAdapter.fromJson(reader) ?: throw Util.unexpectedNull("record", "record", reader)
            }
        }
        reader.endObject()
        // For an input of {} the loop never assigns record, so this throws missingProperty.
        return Record.Dto(
                record = record ?: throw Util.missingProperty("record", "record", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Record.Dto?) {
        // A null Dto is rejected, and nullSafe() is the way to allow one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("record")
        recordAdapter.toJson(writer, value_.record)
        writer.endObject()
    }
}
