/*
 * Converts one JSON report object to and from CdFirestopReportModel. fromJson keeps a nullable
 * local for each property and fills them as names are matched, in any order. Only after endObject
 * does it check that id, name, status, createdBy and createdAt were present. toJson writes all ten
 * names in a fixed order, and the nested date range goes through Moshi's adapter for
 * CdFirestopReportDateRangeModel.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopReportModelJsonAdapter(moshi: Moshi) : JsonAdapter<CdFirestopReportModel>() {
    /**
     * selectName returns the position of the name in this list, so the when branches in fromJson
     * depend on this order. Inserting a name here shifts every index after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "status", "size", "statusFilter",
        "installerFilter", "productFilter", "dateFilter", "createdBy", "createdAt")

    /**
     * One adapter is shared by the four required text fields, even though it is requested under
     * the name "id".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * javaObjectType requests the boxed Long, which matches the nullable size property.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "size")

    /**
     * This adapter is shared by statusFilter, installerFilter and productFilter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "statusFilter")

    private val nullableCdFirestopReportDateRangeModelAdapter:
            JsonAdapter<CdFirestopReportDateRangeModel?> =
            moshi.adapter(CdFirestopReportDateRangeModel::class.java, emptySet(), "dateFilter")

    /**
     * This is the non-null counterpart, and only createdAt uses it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "createdAt")

    /**
     * The capacity is 43: 21 characters for the prefix, 21 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CdFirestopReportModel")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopReportModel {
        // Every local starts as null, so after the loop a required field whose name never appeared
        // can still be detected.
        var id: String? = null
        var name: String? = null
        var status: String? = null
        var size: Long? = null
        var statusFilter: String? = null
        var installerFilter: String? = null
        var productFilter: String? = null
        var dateFilter: CdFirestopReportDateRangeModel? = null
        var createdBy: String? = null
        var createdAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required text fields reject an explicit JSON null straight away. A key seen
                // twice keeps the later value.
                0 -> id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                2 -> status = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("status", "status", reader)
                // Optional fields accept both a JSON null and a missing key, and both cases end up
                // as null.
                3 -> size = nullableLongAdapter.fromJson(reader)
                4 -> statusFilter = nullableStringAdapter.fromJson(reader)
                5 -> installerFilter = nullableStringAdapter.fromJson(reader)
                6 -> productFilter = nullableStringAdapter.fromJson(reader)
                7 -> dateFilter = nullableCdFirestopReportDateRangeModelAdapter.fromJson(reader)
                8 -> createdBy = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("createdBy", "createdBy", reader)
                9 -> createdAt = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its whole value, including any nested object or array, must be
                    // consumed, or the next selectName would start on the wrong token.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field absent from the input throws here instead of during the loop.
        return CdFirestopReportModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            size = size,
            statusFilter = statusFilter,
            installerFilter = installerFilter,
            productFilter = productFilter,
            dateFilter = dateFilter,
            createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopReportModel?) {
        // A null report is rejected here rather than written as a JSON null.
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
        // Null optional values are still passed to their adapters. Whether, for example, "size":
        // null appears in the output depends on the writer's serializeNulls setting.
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("statusFilter")
        nullableStringAdapter.toJson(writer, value_.statusFilter)
        writer.name("installerFilter")
        nullableStringAdapter.toJson(writer, value_.installerFilter)
        writer.name("productFilter")
        nullableStringAdapter.toJson(writer, value_.productFilter)
        writer.name("dateFilter")
        nullableCdFirestopReportDateRangeModelAdapter.toJson(writer, value_.dateFilter)
        writer.name("createdBy")
        stringAdapter.toJson(writer, value_.createdBy)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
