/*
 * Reads and writes CdFirestopDocumentModel as a flat JSON object with fourteen keys. Delegate
 * adapters are looked up once per type at construction and shared by every field of that type.
 * fromJson collects values into nullable locals while scanning keys in any order, then checks that
 * each is present and builds the model. toJson writes all fourteen keys in a fixed order that
 * matches the options table.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel

/**
 * Explicit [JsonAdapter] for [CdFirestopDocumentModel].
 */
public class CdFirestopDocumentModelJsonAdapter(moshi: Moshi) : JsonAdapter<CdFirestopDocumentModel>() {

    /**
     * A key's position in this list is the index selectName returns, for example 7 for "location"
     * and 13 for "lastModifiedAt", so reordering the list requires renumbering the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "parentName", "number", "status", "statusLabel",
        "layout", "location", "siteRole", "archived",
        "createdBy", "createdAt", "lastModifiedBy", "lastModifiedAt",
    )

    /**
     * Requested once under the name "id" but reused for all eight String properties, both when
     * reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Primitive int, boolean and long classes are used here, and javaPrimitiveType is non-null for
     * these Kotlin types, so the !! cannot fail.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "number")
    private val cmcdSectionLayoutModelAdapter: JsonAdapter<CmcdSectionLayoutModel> =
        moshi.adapter(CmcdSectionLayoutModel::class.java, emptySet(), "layout")
    /**
     * Typed as nullable because location is the only optional property, and no null check follows
     * its read.
     */
    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "location")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "archived")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "createdAt")

    /**
     * Returns "GeneratedJsonAdapter(CdFirestopDocumentModel)", whose 45 characters equal the
     * builder capacity.
     */
    public override fun toString(): String =
        buildString(capacity = 45) { append("GeneratedJsonAdapter(") }
            .plus("CdFirestopDocumentModel)")

    /**
     * Keys may arrive in any order, and each local stays null until its key is read, so a null
     * left after the loop means the key was absent.
     */
    override fun fromJson(reader: JsonReader): CdFirestopDocumentModel {
        var id: String? = null
        var name: String? = null
        var parentName: String? = null
        var number: Int? = null
        var status: String? = null
        var statusLabel: String? = null
        var layout: CmcdSectionLayoutModel? = null
        var location: CmcdPlanLocationModel? = null
        var siteRole: String? = null
        var archived: Boolean? = null
        var createdBy: String? = null
        var createdAt: Long? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch rejects an explicit JSON null immediately with unexpectedNull naming
                // the property, and if a key repeats, the later value overwrites the earlier one.
                0 -> { id = stringAdapter.fromJson(reader); id ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { name = stringAdapter.fromJson(reader); name ?: throw Util.unexpectedNull("name", "name", reader) }
                2 -> { parentName = stringAdapter.fromJson(reader); parentName ?: throw Util.unexpectedNull("parentName", "parentName", reader) }
                // For {"number": 4}, selectName yields 3 and intAdapter stores 4.
                3 -> { number = intAdapter.fromJson(reader); number ?: throw Util.unexpectedNull("number", "number", reader) }
                4 -> { status = stringAdapter.fromJson(reader); status ?: throw Util.unexpectedNull("status", "status", reader) }
                5 -> { statusLabel = stringAdapter.fromJson(reader); statusLabel ?: throw Util.unexpectedNull("statusLabel", "statusLabel", reader) }
                6 -> { layout = cmcdSectionLayoutModelAdapter.fromJson(reader); layout ?: throw Util.unexpectedNull("layout", "layout", reader) }
                // There is no null check here, so a JSON null and an absent key both leave
                // location null.
                7 -> { location = nullableCmcdPlanLocationModelAdapter.fromJson(reader) }
                8 -> { siteRole = stringAdapter.fromJson(reader); siteRole ?: throw Util.unexpectedNull("siteRole", "siteRole", reader) }
                9 -> { archived = booleanAdapter.fromJson(reader); archived ?: throw Util.unexpectedNull("archived", "archived", reader) }
                10 -> { createdBy = stringAdapter.fromJson(reader); createdBy ?: throw Util.unexpectedNull("createdBy", "createdBy", reader) }
                11 -> { createdAt = longAdapter.fromJson(reader); createdAt ?: throw Util.unexpectedNull("createdAt", "createdAt", reader) }
                12 -> { lastModifiedBy = stringAdapter.fromJson(reader); lastModifiedBy ?: throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader) }
                13 -> { lastModifiedAt = longAdapter.fromJson(reader); lastModifiedAt ?: throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> { /* ignore */ }
            }
        }
        // endObject runs before validation, so the reader has consumed the whole object by the
        // time a missing-property error is raised.
        reader.endObject()

        // Missing keys are checked in constructor argument order, so an object lacking both name
        // and status reports name.
        return CdFirestopDocumentModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            parentName = parentName ?: throw Util.missingProperty("parentName", "parentName", reader),
            number = number ?: throw Util.missingProperty("number", "number", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            statusLabel = statusLabel ?: throw Util.missingProperty("statusLabel", "statusLabel", reader),
            layout = layout ?: throw Util.missingProperty("layout", "layout", reader),
            location = location,
            siteRole = siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
            archived = archived ?: throw Util.missingProperty("archived", "archived", reader),
            createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
            lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopDocumentModel?) {
        // Throws instead of writing JSON null, and the message points callers to nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, although reading them back does
        // not depend on that order because fromJson accepts any order.
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value_.id)
        writer.name("name"); stringAdapter.toJson(writer, value_.name)
        writer.name("parentName"); stringAdapter.toJson(writer, value_.parentName)
        writer.name("number"); intAdapter.toJson(writer, value_.number)
        writer.name("status"); stringAdapter.toJson(writer, value_.status)
        writer.name("statusLabel"); stringAdapter.toJson(writer, value_.statusLabel)
        writer.name("layout"); cmcdSectionLayoutModelAdapter.toJson(writer, value_.layout)
        // location is passed even when it is null, so how the null case appears in the output is
        // left to the delegate adapter and the writer.
        writer.name("location"); nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.location)
        writer.name("siteRole"); stringAdapter.toJson(writer, value_.siteRole)
        writer.name("archived"); booleanAdapter.toJson(writer, value_.archived)
        writer.name("createdBy"); stringAdapter.toJson(writer, value_.createdBy)
        writer.name("createdAt"); longAdapter.toJson(writer, value_.createdAt)
        writer.name("lastModifiedBy"); stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("lastModifiedAt"); longAdapter.toJson(writer, value_.lastModifiedAt)
        writer.endObject()
    }
}
