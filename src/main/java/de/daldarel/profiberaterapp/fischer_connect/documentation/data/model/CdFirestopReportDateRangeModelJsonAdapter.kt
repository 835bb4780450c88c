/*
 * Reads and writes CdFirestopReportDateRangeModel as a JSON object with two string keys, using
 * Moshi. fromJson collects both values in any key order and skips unrecognised keys. It builds the
 * model only after the object ends. toJson writes dateFrom, then dateUntil.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopReportDateRangeModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdFirestopReportDateRangeModel>() {

    /**
     * Index 0 is dateFrom and index 1 is dateUntil, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dateFrom", "dateUntil")

    /**
     * One String adapter serves both dates.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "dateFrom")

    /**
     * The capacity of 52 is the exact result length: 21 + 30 + 1 characters.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter")
        append('(')
        append("CdFirestopReportDateRangeModel")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopReportDateRangeModel {
        reader.beginObject()

        var dateFrom: String? = null
        var dateUntil: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // Both dates pass through unchanged as strings, with no date parsing. An explicit
                // null fails here, while an absent key fails when the model is built below.
                0 -> dateFrom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateFrom", "dateFrom", reader)
                1 -> dateUntil = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateUntil", "dateUntil", reader)
            }
        }
        reader.endObject()

        // For {"dateFrom":"a"} the loop ends with dateUntil still null, so missingProperty is
        // thrown for dateUntil.
        return CdFirestopReportDateRangeModel(
            dateFrom = dateFrom ?: throw Util.missingProperty("dateFrom", "dateFrom", reader),
            dateUntil = dateUntil ?: throw Util.missingProperty("dateUntil", "dateUntil", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopReportDateRangeModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dateFrom")
        stringAdapter.toJson(writer, value_.dateFrom)
        writer.name("dateUntil")
        stringAdapter.toJson(writer, value_.dateUntil)
        writer.endObject()
    }

}
