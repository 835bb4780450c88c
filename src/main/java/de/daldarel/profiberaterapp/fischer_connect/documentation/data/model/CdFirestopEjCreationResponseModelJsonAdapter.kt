/*
 * Maps CdFirestopEjCreationResponseModel to and from a JSON object with the string fields id and
 * etag. When reading, both must be present and non-null, and unknown keys are skipped. When
 * writing, id is emitted first, then etag. A single String adapter from Moshi serves both fields.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopEjCreationResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopEjCreationResponseModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "etag",
    )

    /**
     * Used for both id and etag; the "id" label only names the field in this lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * 21 characters of prefix plus 33 of the class name plus 1 for ')' gives the capacity of 55.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(")
        append("CdFirestopEjCreationResponseModel")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopEjCreationResponseModel {
        var id: String? = null
        var etag: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id or etag fails here with unexpectedNull.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )

                1 -> etag = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "etag",
                        "etag",
                        reader,
                    )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key is reported only after the object is closed, with id checked before etag.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (etag == null) throw Util.missingProperty("etag", "etag", reader)
        return CdFirestopEjCreationResponseModel(
            id = id,
            etag = etag,
        )
    }

    /**
     * A null response model is rejected; wrap with nullSafe() to allow writing null.
     */
    override fun toJson(writer: JsonWriter, value_: CdFirestopEjCreationResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("etag")
        stringAdapter.toJson(writer, value_.etag)
        writer.endObject()
    }
}
