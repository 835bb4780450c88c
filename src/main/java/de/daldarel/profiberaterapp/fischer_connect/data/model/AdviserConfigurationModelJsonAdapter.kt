/*
 * Reads and writes AdviserConfigurationModel as a JSON object with one key, process, which holds a
 * list of StepModel. fromJson scans every key, keeps the process list and skips anything else,
 * then requires that the key was seen. toJson writes the same single key back inside an object.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdviserConfigurationModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdviserConfigurationModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("process")

    private val listOfStepModelAdapter: JsonAdapter<List<StepModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, StepModel::class.java),
            emptySet(), "process"
        )

    /**
     * 47 is the exact label length: 21 characters for the prefix, 25 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("AdviserConfigurationModel").append(')')
    }

    override fun fromJson(reader: JsonReader): AdviserConfigurationModel {
        var process: List<StepModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A null list is refused here, while an empty list is kept as it is.
                    process = this.listOfStepModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("process", "process", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input without process, even an empty object {}, fails here with a missing-property error
        // instead of producing an empty model.
        return AdviserConfigurationModel(
            process = process ?: throw Util.missingProperty("process", "process", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdviserConfigurationModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                        "values."
            )
        }
        writer.beginObject()
        writer.name("process")
        this.listOfStepModelAdapter.toJson(writer, value_.process)
        writer.endObject()
    }
}
