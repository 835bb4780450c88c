/*
 * Converts between SuggestionsResponse and a JSON object with the keys predictions and status,
 * using Moshi. fromJson collects both values in any order, skips every other key, and builds the
 * response only after the object ends. A key holding null, or a key that never appears, throws.
 * Each prediction is parsed by the Suggestion adapter taken from Moshi.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SuggestionsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SuggestionsResponse>() {
    /**
     * Indices 0 and 1 here must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("predictions", "status")
    private val listOfSuggestionAdapter: JsonAdapter<List<Suggestion>> =
            moshi.adapter<List<Suggestion>>(Types.newParameterizedType(List::class.java,
                    Suggestion::class.java), emptySet(), "predictions")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "status")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SuggestionsResponse").append(')') }

    override fun fromJson(reader: JsonReader): SuggestionsResponse {
        var predictions: List<Suggestion>? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> predictions = this.listOfSuggestionAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("predictions", "predictions", reader)
                1 -> status = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":"OK"} reads without error but then throws missingProperty for
        // predictions, because the list has no default.
        return SuggestionsResponse(
                predictions = predictions ?: throw Util.missingProperty("predictions", "predictions",
                        reader),
                status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    /**
     * Both keys are always written, predictions first; a null value is left to a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: SuggestionsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("predictions")
        this.listOfSuggestionAdapter.toJson(writer, value_.predictions)
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
