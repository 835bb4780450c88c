/*
 * Converts CdAreaModel to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson accepts keys in any order and matches each against the options table by index. It keeps
 * each value in a local nullable slot and builds the model only after the object closes, so nine
 * fields are required while planId may be absent or null. toJson writes all ten keys in a fixed
 * order. The child adapters are resolved once from the Moshi instance in the constructor and
 * reused by every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdAreaModelJsonAdapter(moshi: Moshi) : JsonAdapter<CdAreaModel>() {

    /**
     * selectName returns the position of the matching name in this list, so the order here must
     * stay in step with the branches 0 to 9 in fromJson; for example "archived" is 5.
     */
    private val options = JsonReader.Options.of(
        "id", "name", "siteName", "planId", "siteRole",
        "archived", "createdAt", "createdBy", "lastModifiedAt", "lastModifiedBy"
    )

    /**
     * One String adapter serves every required text field, and each use checks its result for
     * null.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * Used only for planId, where a null result is kept instead of rejected.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "planId")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "archived")
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "createdAt")

    override fun fromJson(reader: JsonReader): CdAreaModel {
        // A slot that is still null after the loop means the key never appeared, which is reported
        // as missingProperty; an explicit JSON null fails earlier with unexpectedNull.
        var id: String? = null
        var name: String? = null
        var siteName: String? = null
        var planId: String? = null
        var siteRole: String? = null
        var archived: Boolean? = null
        var createdAt: Long? = null
        var createdBy: String? = null
        var lastModifiedAt: Long? = null
        var lastModifiedBy: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> siteName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("siteName", "siteName", reader)
                // An explicit null and a missing key both leave planId null.
                3 -> planId = nullableStringAdapter.fromJson(reader)
                4 -> siteRole = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("siteRole", "siteRole", reader)
                5 -> archived = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("archived", "archived", reader)
                6 -> createdAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                7 -> createdBy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdBy", "createdBy", reader)
                8 -> lastModifiedAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
                9 -> lastModifiedBy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
                -1 -> {
                    // Unknown keys are dropped name and value together, so extra fields in the
                    // input do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before any required-field check, so the reader is already
        // past the object when a missingProperty error is thrown.
        reader.endObject()

        // The arguments are checked in order, so {"id":"a","name":"b"} fails on siteName, the
        // first required key that is absent.
        return CdAreaModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            siteName = siteName ?: throw Util.missingProperty("siteName", "siteName", reader),
            planId = planId,
            siteRole = siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
            archived = archived ?: throw Util.missingProperty("archived", "archived", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader),
            lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader),
            lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CdAreaModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        writer.name("siteName"); stringAdapter.toJson(writer, value.siteName)
        // A null planId goes through the nullable adapter; the writer's serializeNulls setting
        // decides whether the key is written as null or dropped.
        writer.name("planId"); nullableStringAdapter.toJson(writer, value.planId)
        writer.name("siteRole"); stringAdapter.toJson(writer, value.siteRole)
        writer.name("archived"); booleanAdapter.toJson(writer, value.archived)
        writer.name("createdAt"); longAdapter.toJson(writer, value.createdAt)
        writer.name("createdBy"); stringAdapter.toJson(writer, value.createdBy)
        writer.name("lastModifiedAt"); longAdapter.toJson(writer, value.lastModifiedAt)
        writer.name("lastModifiedBy"); stringAdapter.toJson(writer, value.lastModifiedBy)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CdAreaModel)"
}
