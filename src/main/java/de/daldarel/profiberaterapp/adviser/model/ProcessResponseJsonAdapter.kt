/*
 * Converts ProcessResponse to and from a JSON object with one required key, process, whose array
 * is passed element by element to Moshi's adapter for GroupOrStep. fromJson skips any other key
 * and throws if process is null or absent. toJson writes process as the only key.
 */
package de.daldarel.profiberaterapp.adviser.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProcessResponseJsonAdapter(
        moshi: Moshi) : JsonAdapter<ProcessResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("process")
    /**
     * Built from a parameterized List<GroupOrStep> type, so Moshi supplies a list adapter that
     * delegates each element.
     */
    private val listOfGroupOrStepAdapter: JsonAdapter<List<GroupOrStep>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GroupOrStep::class.java),
                    emptySet(), "process")

    override fun toString(): String =
            buildString(37) {
                append("GeneratedJsonAdapter(").append("ProcessResponse").append(')')
            }

    override fun fromJson(reader: JsonReader): ProcessResponse {
        var process: List<GroupOrStep>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null fails here at once; a repeated process key replaces the earlier
                // list.
                0 -> process = this.listOfGroupOrStepAdapter.fromJson(reader) ?: throw Util.unexpectedNull("process", "process", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked only after the object is closed, so an absent process key fails with
        // missingProperty; an empty array passes and gives an empty list.
        return ProcessResponse(process ?: throw Util.missingProperty("process", "process", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ProcessResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("process")
        // The list adapter writes each GroupOrStep in list order inside a JSON array.
        this.listOfGroupOrStepAdapter.toJson(writer, value_.process)
        writer.endObject()
    }
}
