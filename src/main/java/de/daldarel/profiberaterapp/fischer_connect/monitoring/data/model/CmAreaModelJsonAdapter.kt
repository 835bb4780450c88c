/*
 * Converts JSON objects to CmAreaModel instances and back using Moshi. fromJson walks the object
 * key by key, matches each name against the options table, and reads the value into a local
 * variable through one of three shared type adapters. It builds the model only after the object is
 * closed. Every property except planId must be present and non-null, or reading fails with a
 * JsonDataException that names the property and the reader's path. toJson writes the nine keys
 * back in a fixed order using the same adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CmAreaModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmAreaModel>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this exact order; reordering the list without renumbering the branches
     * would route values into the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "siteName",
        "planId",
        "siteRole",
        "createdAt",
        "createdBy",
        "lastModifiedAt",
        "lastModifiedBy",
    )

    /**
     * The trailing name only labels this adapter in Moshi's lookup error messages; the same
     * adapter reads and writes every required String property, not just id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "planId",
    )

    /**
     * Backs both createdAt and lastModifiedAt, which are read and written as JSON numbers.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "createdAt",
    )

    /**
     * The capacity of 33 is exactly the label's length: 21 characters for the prefix, 11 for the
     * model name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CmAreaModel").append(')')
    }

    /**
     * Each local starts as null to mean the key has not been seen yet. Because the loop accepts
     * keys in any order, a repeated key simply overwrites the earlier value: with "id":"a"
     * followed by "id":"b", the result has id "b".
     */
    override fun fromJson(reader: JsonReader): CmAreaModel {
        var id: String? = null
        var name: String? = null
        var siteName: String? = null
        var planId: String? = null
        var siteRole: String? = null
        var createdAt: Long? = null
        var createdBy: String? = null
        var lastModifiedAt: Long? = null
        var lastModifiedBy: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matching name and consumes it, or returns -1
            // without consuming anything when the name is not in the table.
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null fails here with unexpectedNull, which
                // is separate from the missingProperty failure for an absent key.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "id",
                    "id",
                    reader,
                )
                1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "name",
                    "name",
                    reader,
                )
                2 -> siteName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "siteName",
                    "siteName",
                    reader,
                )
                // planId is the only optional property, so an explicit null and an absent key both
                // leave it null.
                3 -> planId = nullableStringAdapter.fromJson(reader)
                4 -> siteRole = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "siteRole",
                    "siteRole",
                    reader,
                )
                5 -> createdAt = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "createdAt",
                    "createdAt",
                    reader,
                )
                6 -> createdBy = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "createdBy",
                    "createdBy",
                    reader,
                )
                7 -> lastModifiedAt = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "lastModifiedAt",
                    "lastModifiedAt",
                    reader,
                )
                8 -> lastModifiedBy = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "lastModifiedBy",
                    "lastModifiedBy",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes the name that selectName left unread, and skipValue then
                    // discards its value, whether that value is a scalar, an array or a nested
                    // object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The model is built only after endObject, so a required key counts as missing only once
        // the whole object has been scanned.
        return CmAreaModel(
            id = id ?: throw missingProperty("id", "id", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            siteName = siteName ?: throw missingProperty("siteName", "siteName", reader),
            planId = planId,
            siteRole = siteRole ?: throw missingProperty("siteRole", "siteRole", reader),
            createdAt = createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
            createdBy = createdBy ?: throw missingProperty("createdBy", "createdBy", reader),
            lastModifiedAt = lastModifiedAt ?: throw missingProperty(
                "lastModifiedAt", "lastModifiedAt", reader
            ),
            lastModifiedBy = lastModifiedBy ?: throw missingProperty(
                "lastModifiedBy", "lastModifiedBy", reader
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmAreaModel?) {
        if (value_ == null) {
            // This adapter rejects a null model outright; callers that need null written as JSON
            // null must wrap it with nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("siteName")
        stringAdapter.toJson(writer, value_.siteName)
        writer.name("planId")
        // A null planId is still written through the nullable adapter. Whether the key then
        // appears in the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.planId)
        writer.name("siteRole")
        stringAdapter.toJson(writer, value_.siteRole)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("createdBy")
        stringAdapter.toJson(writer, value_.createdBy)
        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value_.lastModifiedAt)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.endObject()
    }
}
