/*
 * Converts CdFirestopReportListItemModel to and from a JSON object using Moshi. Values are
 * gathered into nullable locals as keys arrive, in any order, and the model is built once the
 * object closes, so a missing key is detected only at the end. Five of the six fields are
 * mandatory and reject both null and absence, while size accepts either. toJson writes the six
 * keys back in the order of the options table.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopReportListItemModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdFirestopReportListItemModel>() {

    /**
     * Position in this list is the branch number used in fromJson, so the two must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "status",
        "size",
        "createdBy",
        "createdAt",
    )

    /**
     * Shared by id, name, status and createdBy.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Uses a boxed Long so that size can hold null, whereas createdAt uses the primitive adapter
     * below.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "size")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "createdAt")

    /**
     * 51 = 21 prefix characters + 29 for the model name + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter")
        append('(')
        append("CdFirestopReportListItemModel")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopReportListItemModel {
        reader.beginObject()

        var id: String? = null
        var name: String? = null
        var status: String? = null
        var size: Long? = null
        var createdBy: String? = null
        var createdAt: Long? = null

        // Example: {"id":"r1","name":"n","status":"s","createdBy":"u","createdAt":5} matches
        // indices 0, 1, 2, 4 and 5. size never arrives and stays null, which the model accepts.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                // size is the only field for which null or absence is accepted.
                3 -> size = nullableLongAdapter.fromJson(reader)
                4 -> createdBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdBy", "createdBy", reader)
                5 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
            }
        }
        reader.endObject()

        // A mandatory local that is still null here means its key never appeared. The first such
        // field in the order id, name, status, createdBy, createdAt is the one reported.
        return CdFirestopReportListItemModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            size = size,
            createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopReportListItemModel?) {
        // Null input is refused; wrap the adapter with nullSafe to handle optional values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("createdBy")
        stringAdapter.toJson(writer, value_.createdBy)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

}
