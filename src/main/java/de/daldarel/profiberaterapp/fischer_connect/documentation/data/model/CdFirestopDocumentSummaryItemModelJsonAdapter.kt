/*
 * Converts CdFirestopDocumentSummaryItemModel to and from a JSON object with Moshi. fromJson reads
 * keys in any order into local nullable holders, matching each name through the options table,
 * whose positions drive the when branches. It then checks that every required field was seen and
 * builds the model. toJson writes all eleven keys in one fixed order. The field adapters are
 * looked up once, in the constructor, from the given Moshi and reused on every call; only location
 * and pictureId may be null or absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class CdFirestopDocumentSummaryItemModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopDocumentSummaryItemModel>() {
    /**
     * The position of each name is the index that selectName returns, so reordering this list
     * without renumbering the when branches in fromJson would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "number",
        "name",
        "status",
        "statusLabel",
        "location",
        "pictureId",
        "createdBy",
        "createdAt",
        "lastModifiedBy",
        "lastModifiedAt",
    )

    /**
     * One non-null String adapter serves id, name, status, statusLabel, createdBy and
     * lastModifiedBy; the trailing "id" is only the field label Moshi uses for this lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * Looked up for the primitive int type and used for both reading and writing number.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "number",
    )

    /**
     * Nullable adapter, so a JSON null for "location" is stored as null instead of raising an
     * error.
     */
    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(
            CmcdPlanLocationModel::class.java,
            emptySet(),
            "location",
        )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pictureId",
    )

    /**
     * Shared by createdAt and lastModifiedAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "createdAt",
    )

    /**
     * The capacity matches the final text exactly: 21 characters of "GeneratedJsonAdapter(" plus
     * 34 of the class name plus 1 for ')' gives 56.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(")
        append("CdFirestopDocumentSummaryItemModel")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopDocumentSummaryItemModel {
        // Every holder starts as null, so after the loop a null means the key never appeared, or
        // for location and pictureId, appeared with a null value.
        var id: String? = null
        var number: Int? = null
        var name: String? = null
        var status: String? = null
        var statusLabel: String? = null
        var location: CmcdPlanLocationModel? = null
        var pictureId: String? = null
        var createdBy: String? = null
        var createdAt: Long? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index into options, or -1 for an unrecognised key; a key that
            // repeats simply overwrites the value read earlier.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails right here with unexpectedNull,
                // before the rest of the object is read.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )

                1 -> number = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "number",
                        "number",
                        reader,
                    )

                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )

                3 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader,
                    )

                4 -> statusLabel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "statusLabel",
                        "statusLabel",
                        reader,
                    )

                // No null check: location and pictureId accept both a JSON null and a missing key.
                5 -> location = nullableCmcdPlanLocationModelAdapter.fromJson(reader)

                6 -> pictureId = nullableStringAdapter.fromJson(reader)

                7 -> createdBy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "createdBy",
                        "createdBy",
                        reader,
                    )

                8 -> createdAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "createdAt",
                        "createdAt",
                        reader,
                    )

                9 -> lastModifiedBy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "lastModifiedBy",
                        "lastModifiedBy",
                        reader,
                    )

                10 -> lastModifiedAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "lastModifiedAt",
                        "lastModifiedAt",
                        reader,
                    )

                -1 -> {
                    // For an unknown key, both the name and its whole value are consumed, e.g.
                    // "extra":[1,2] skips the entire array, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The presence checks run only after the object is closed, which is why an absent key is
        // reported as missingProperty while an explicit null was already reported as
        // unexpectedNull.
        reader.endObject()
        // The checks run in this order, so if both id and name are absent the error names id.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (number == null) throw Util.missingProperty("number", "number", reader)
        if (name == null) throw Util.missingProperty("name", "name", reader)
        if (status == null) throw Util.missingProperty("status", "status", reader)
        if (statusLabel == null) throw Util.missingProperty("statusLabel", "statusLabel", reader)
        if (createdBy == null) throw Util.missingProperty("createdBy", "createdBy", reader)
        if (createdAt == null) throw Util.missingProperty("createdAt", "createdAt", reader)
        if (lastModifiedBy == null) {
            throw Util.missingProperty(
                "lastModifiedBy", "lastModifiedBy", reader
            )
        }
        if (lastModifiedAt == null) {
            throw Util.missingProperty(
                "lastModifiedAt", "lastModifiedAt", reader
            )
        }
        // Every required local is non-null by this point, so it can be passed as a non-null
        // argument.
        return CdFirestopDocumentSummaryItemModel(
            id = id,
            number = number,
            name = name,
            status = status,
            statusLabel = statusLabel,
            location = location,
            pictureId = pictureId,
            createdBy = createdBy,
            createdAt = createdAt,
            lastModifiedBy = lastModifiedBy,
            lastModifiedAt = lastModifiedAt,
        )
    }

    /**
     * A null model is rejected; a caller that must write null has to wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CdFirestopDocumentSummaryItemModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in this fixed order regardless of the order they were read in; whether
        // a null location or pictureId is emitted depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("number")
        intAdapter.toJson(writer, value_.number)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("statusLabel")
        stringAdapter.toJson(writer, value_.statusLabel)
        writer.name("location")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.location)
        writer.name("pictureId")
        nullableStringAdapter.toJson(writer, value_.pictureId)
        writer.name("createdBy")
        stringAdapter.toJson(writer, value_.createdBy)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value_.lastModifiedAt)
        writer.endObject()
    }
}
