/*
 * Converts between a one-key JSON object and CmcdCreateSiteResponseModel, ignoring any other keys
 * and requiring siteId to be present and non-null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmcdCreateSiteResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CmcdCreateSiteResponseModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("siteId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "siteId")

    /**
     * 49 is the exact length: 21 for the prefix, 27 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("CmcdCreateSiteResponseModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CmcdCreateSiteResponseModel {
        var siteId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // With one option the only results are 0 and -1, so {"siteId":"a","x":1} yields siteId
            // a and drops x.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> siteId = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("siteId", "siteId", reader)
            }
        }
        reader.endObject()
        // The missing-property error is raised after endObject, so an empty object {} fails here,
        // not inside the loop.
        return CmcdCreateSiteResponseModel(siteId = siteId ?: throw
            Util.missingProperty("siteId", "siteId", reader))
    }

    /**
     * A null value_ throws NullPointerException rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CmcdCreateSiteResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("siteId")
        this.stringAdapter.toJson(writer, value_.siteId)
        writer.endObject()
    }
}
