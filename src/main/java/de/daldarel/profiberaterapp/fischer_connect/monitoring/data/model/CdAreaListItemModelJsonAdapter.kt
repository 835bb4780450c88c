/*
 * Converts CdAreaListItemModel to and from JSON objects. The Moshi instance supplies one delegate
 * adapter per value type, and these are built once in the constructor and reused for every call.
 * fromJson reads keys in any order into nullable locals and builds the object only after the
 * closing brace. toJson always writes the ten keys in a fixed order. The adapter keeps no state
 * between calls.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdAreaListItemModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdAreaListItemModel>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the 0..9
     * branches in fromJson. A key that is not in the list gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "planId",
            "firestopInitial", "firestopInstalled", "firestopChecked", "createdAt", "createdBy",
            "lastModifiedAt", "lastModifiedBy")

    /**
     * One String adapter serves id, name, createdBy and lastModifiedBy, because all four are
     * non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Used only for planId. A JSON null or a missing key leaves planId as null instead of
     * throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "planId")

    /**
     * Shared by the three firestop counts.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "firestopInitial")

    /**
     * Shared by createdAt and lastModifiedAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "createdAt")

    override fun toString(): String = "GeneratedJsonAdapter(CdAreaListItemModel)"

    /**
     * A key given as explicit JSON null throws unexpectedNull as soon as it is read, while a key
     * that never appears throws missingProperty after endObject. If a key appears twice, the later
     * value overwrites the earlier one, because each branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): CdAreaListItemModel {
        // All ten locals start as null, so "not seen yet" can be told apart from a real value when
        // the constructor is called below.
        var id: String? = null
        var name: String? = null
        var planId: String? = null
        var firestopInitial: Int? = null
        var firestopInstalled: Int? = null
        var firestopChecked: Int? = null
        var createdAt: Long? = null
        var createdBy: String? = null
        var lastModifiedAt: Long? = null
        var lastModifiedBy: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, with {"id":"a","extra":1,...} the key "id" selects 0 and the key
            // "extra" selects -1 and is skipped.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                // This is the only branch without a null check, because the model's planId is
                // nullable.
                2 -> planId = nullableStringAdapter.fromJson(reader)
                3 -> firestopInitial = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firestopInitial", "firestopInitial", reader)
                4 -> firestopInstalled = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("firestopInstalled", "firestopInstalled", reader)
                5 -> firestopChecked = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firestopChecked", "firestopChecked", reader)
                6 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdAt", "createdAt", reader)
                7 -> createdBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdBy", "createdBy", reader)
                8 -> lastModifiedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastModifiedAt", "lastModifiedAt", reader)
                9 -> lastModifiedBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastModifiedBy", "lastModifiedBy", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a key it fails to match, so skipName must run
                    // before skipValue. Nested objects or arrays under an unknown key are skipped
                    // whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every non-null property is checked here. planId is passed through as is, so it stays
        // null when the key was absent.
        return CdAreaListItemModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            planId = planId,
            firestopInitial = firestopInitial ?: throw Util.missingProperty("firestopInitial",
                    "firestopInitial", reader),
            firestopInstalled = firestopInstalled ?: throw Util.missingProperty("firestopInstalled",
                    "firestopInstalled", reader),
            firestopChecked = firestopChecked ?: throw Util.missingProperty("firestopChecked",
                    "firestopChecked", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader),
            lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt",
                    "lastModifiedAt", reader),
            lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy",
                    "lastModifiedBy", reader)
        )
    }

    /**
     * Writing a null value is refused, and callers must wrap the adapter with nullSafe to allow
     * it.
     */
    override fun toJson(writer: JsonWriter, value_: CdAreaListItemModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("planId")
        // When planId is null, whether the "planId" key is emitted depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.planId)
        writer.name("firestopInitial")
        intAdapter.toJson(writer, value_.firestopInitial)
        writer.name("firestopInstalled")
        intAdapter.toJson(writer, value_.firestopInstalled)
        writer.name("firestopChecked")
        intAdapter.toJson(writer, value_.firestopChecked)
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
