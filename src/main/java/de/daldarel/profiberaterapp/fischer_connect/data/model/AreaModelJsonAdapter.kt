/*
 * Converts AreaModel to and from a JSON object through Moshi. The constructor looks up the
 * delegate adapters once, and both directions reuse them; the pages list goes to whatever adapter
 * Moshi resolves for PageModel. fromJson accepts keys in any order and holds them in nullable
 * locals. It builds the model only after the object closes and all eight keys are known to be
 * present. toJson writes the keys in one fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.io.IOException

class AreaModelJsonAdapter(moshi: Moshi) : JsonAdapter<AreaModel?>() {
    /**
     * The order of these strings fixes the indexes that selectName returns in fromJson, so "pages"
     * lands in branch 5. Reordering them without renumbering the when branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "areaId",
        "hasPlan",
        "lastModifiedAt",
        "lastModifiedBy",
        "name",
        "pages",
        "system",
        "title"
    )

    /**
     * Adapter for primitive long, used for both areaId and lastModifiedAt even though the lookup
     * carries only the first name.
     */
    private val longAdapter = moshi.adapter<Long>(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "areaId"
    )

    /**
     * One instance reads and writes both hasPlan and system.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "hasPlan"
    )

    /**
     * Shared by lastModifiedBy, name and title.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "lastModifiedBy"
    )

    /**
     * The List<PageModel> type is built at runtime because a generic type argument cannot be given
     * as a plain Class.
     */
    private val listOfPageModelAdapter = moshi.adapter<List<PageModel>>(
        Types.newParameterizedType(
            List::class.java,
            PageModel::class.java
        ),
        emptySet(),
        "pages"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AreaModel {
        // Each local starts as null, so after the loop null means the key never appeared. A
        // repeated key just overwrites the earlier value.
        var areaId: Long? = null
        var hasPlan: Boolean? = null
        var lastModifiedAt: Long? = null
        var lastModifiedBy: String? = null
        var name: String? = null
        var pages: List<PageModel>? = null
        var system: Boolean? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the index in options of a matching key, or -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their whole value, nested objects
                    // included, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    areaId = longAdapter.fromJson(reader)
                    // An explicit JSON null fails here with an error naming the field and the
                    // reader's path. It is not left to be reported later as missing.
                    if (areaId == null) {
                        throw Util.unexpectedNull("areaId", "areaId", reader)
                    }
                }

                1 -> {
                    hasPlan = booleanAdapter.fromJson(reader)
                    if (hasPlan == null) {
                        throw Util.unexpectedNull("hasPlan", "hasPlan", reader)
                    }
                }

                2 -> {
                    lastModifiedAt = longAdapter.fromJson(reader)
                    if (lastModifiedAt == null) {
                        throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
                    }
                }

                3 -> {
                    lastModifiedBy = stringAdapter.fromJson(reader)
                    if (lastModifiedBy == null) {
                        throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
                    }
                }

                4 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                5 -> {
                    pages = listOfPageModelAdapter.fromJson(reader)
                    if (pages == null) {
                        throw Util.unexpectedNull("pages", "pages", reader)
                    }
                }

                6 -> {
                    system = booleanAdapter.fromJson(reader)
                    if (system == null) {
                        throw Util.unexpectedNull("system", "system", reader)
                    }
                }

                7 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
            }
        }
        // Whether a key is missing can only be judged once the whole object is read. The checks
        // run in field order, so if areaId and title are both absent, the error names areaId.
        reader.endObject()
        if (areaId == null) {
            throw Util.missingProperty("areaId", "areaId", reader)
        }
        if (hasPlan == null) {
            throw Util.missingProperty("hasPlan", "hasPlan", reader)
        }
        if (lastModifiedAt == null) {
            throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader)
        }
        if (lastModifiedBy == null) {
            throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (pages == null) {
            throw Util.missingProperty("pages", "pages", reader)
        }
        if (system == null) {
            throw Util.missingProperty("system", "system", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        // The checks above let Kotlin smart-cast every local to the constructor's non-null types.
        return AreaModel(
            areaId = areaId,
            hasPlan = hasPlan,
            lastModifiedAt = lastModifiedAt,
            lastModifiedBy = lastModifiedBy,
            name = name,
            pages = pages,
            system = system,
            title = title
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: AreaModel?) {
        // A null model is refused rather than written as JSON null; writing null needs the
        // nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, and all eight appear every time.
        writer.beginObject()
        writer.name("areaId")
        longAdapter.toJson(writer, value_.areaId)
        writer.name("hasPlan")
        booleanAdapter.toJson(writer, value_.hasPlan)
        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value_.lastModifiedAt)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("pages")
        listOfPageModelAdapter.toJson(writer, value_.pages)
        writer.name("system")
        booleanAdapter.toJson(writer, value_.system)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 31 is the exact result length: 20 characters of GeneratedJsonAdapter, two
        // parentheses and 9 of AreaModel.
        return buildString(31) {
            append("GeneratedJsonAdapter")
            append('(')
            append("AreaModel")
            append(')')
        }
    }
}
