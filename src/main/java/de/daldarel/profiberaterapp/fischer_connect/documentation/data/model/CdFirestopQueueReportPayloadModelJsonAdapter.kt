/*
 * Converts CdFirestopQueueReportPayloadModel to and from a JSON object using Moshi. Reading goes
 * through the object key by key and matches each key against a fixed name table by index. Values
 * are held in local nullable variables, and the model is built only after the object closes, so
 * keys may arrive in any order. name and notifyReadiness must be present and non-null, while the
 * four filters may be absent or null. Writing emits all six keys in a fixed order, handing each
 * value to a sub-adapter that Moshi supplies once, at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopQueueReportPayloadModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdFirestopQueueReportPayloadModel>() {

    /**
     * Each name's position in this table is the branch number used in fromJson. Reordering or
     * inserting a name without renumbering the when branches sends values into the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "notifyReadiness",
        "statusFilter",
        "installerFilter",
        "productFilter",
        "dateFilter",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * A missing or null notifyReadiness is rejected in fromJson rather than defaulting to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "notifyReadiness")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "statusFilter")
    private val nullableCdFirestopReportDateRangeModelAdapter: JsonAdapter<CdFirestopReportDateRangeModel?> =
        moshi.adapter(CdFirestopReportDateRangeModel::class.java, emptySet(), "dateFilter")


    /**
     * The capacity of 55 equals the final text length: 21 characters for the prefix and opening
     * parenthesis, 33 for the model name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter")
        append('(')
        append("CdFirestopQueueReportPayloadModel")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopQueueReportPayloadModel {
        reader.beginObject()

        var name: String? = null
        var notifyReadiness: Boolean? = null
        var statusFilter: String? = null
        var installerFilter: String? = null
        var productFilter: String? = null
        var dateFilter: CdFirestopReportDateRangeModel? = null

        while (reader.hasNext()) {
            // selectName returns the matched index or -1. For
            // {"name":"Q1","notifyReadiness":true,"extra":1} the keys map to 0, 1 and -1, so extra
            // is consumed and the filters stay null. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required field fails here with unexpectedNull. This
                // is separate from the missingProperty error raised later when the key never
                // appeared.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> notifyReadiness = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notifyReadiness", "notifyReadiness", reader)

                // A filter that is null and a filter that is absent both leave the local null.
                2 -> statusFilter = nullableStringAdapter.fromJson(reader)
                3 -> installerFilter = nullableStringAdapter.fromJson(reader)
                4 -> productFilter = nullableStringAdapter.fromJson(reader)
                5 -> dateFilter = nullableCdFirestopReportDateRangeModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Required values are checked only at this point, so {"notifyReadiness":false} is read to
        // the end before it fails with missingProperty for name.
        return CdFirestopQueueReportPayloadModel(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            notifyReadiness = notifyReadiness ?: throw Util.missingProperty("notifyReadiness", "notifyReadiness", reader),
            statusFilter = statusFilter,
            installerFilter = installerFilter,
            productFilter = productFilter,
            dateFilter = dateFilter,
        )
    }


    override fun toJson(writer: JsonWriter, value_: CdFirestopQueueReportPayloadModel?) {
        // A null model is refused outright, so callers with an optional payload need the nullSafe
        // wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, including filters whose values
        // are null.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("notifyReadiness")
        booleanAdapter.toJson(writer, value_.notifyReadiness)
        writer.name("statusFilter")
        nullableStringAdapter.toJson(writer, value_.statusFilter)
        writer.name("installerFilter")
        nullableStringAdapter.toJson(writer, value_.installerFilter)
        writer.name("productFilter")
        nullableStringAdapter.toJson(writer, value_.productFilter)
        writer.name("dateFilter")
        nullableCdFirestopReportDateRangeModelAdapter.toJson(writer, value_.dateFilter)
        writer.endObject()
    }

}
