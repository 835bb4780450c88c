/*
 * Converts SiteModel objects to and from JSON objects with Moshi, passing each property to one of
 * five value adapters that are fetched from the Moshi instance once at construction and then
 * shared. Reading matches each key against a prebuilt options table and collects the values in
 * local nullable variables. The SiteModel is built only after the object closes and all eight
 * required fields have been seen. Keys may come in any order, and unknown keys are ignored.
 * Writing emits the thirteen names in one fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SiteModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SiteModel>() {
    /**
     * fromJson depends on this key order, because selectName returns the position of the matched
     * key: index 0 means hasPicture and 12 means digitalWashers. Inserting or reordering a name
     * here requires renumbering every branch of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hasPicture", "lastModifiedAt",
            "lastModifiedBy", "name", "pages", "role", "siteId", "title", "assemblyProtocols",
            "firestopLabels", "identifiableProducts", "iotBoxes", "digitalWashers")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "hasPicture")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "lastModifiedAt")

    /**
     * One string adapter serves all four text fields: lastModifiedBy, name, role and title.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "lastModifiedBy")

    /**
     * Built from a parameterized List of PageModel type, so Moshi resolves a list adapter that
     * passes each element through the PageModel adapter.
     */
    private val listOfPageModelAdapter: JsonAdapter<List<PageModel>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, PageModel::class.java), emptySet(), "pages")

    /**
     * The boxed Integer type is used here so that the five optional counts can read and write JSON
     * null as a Kotlin null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "assemblyProtocols")

    /**
     * A null value and a missing key fail at different times. A null for a required field throws
     * at once with the reader's current path, while an absent key throws only after the whole
     * object has been consumed. Example: {"siteId":7,"assemblyProtocols":null,"extra":1} sets
     * siteId to 7, leaves assemblyProtocols null and skips extra, then fails on hasPicture, the
     * first required check.
     */
    override fun fromJson(reader: JsonReader): SiteModel {
        // Every slot starts null so the later checks can tell whether a key was seen; a key that
        // appears twice keeps its last value.
        var hasPicture: Boolean? = null
        var lastModifiedAt: Long? = null
        var lastModifiedBy: String? = null
        var name: String? = null
        var pages: List<PageModel>? = null
        var role: String? = null
        var siteId: Long? = null
        var title: String? = null
        var assemblyProtocols: Int? = null
        var firestopLabels: Int? = null
        var identifiableProducts: Int? = null
        var iotBoxes: Int? = null
        var digitalWashers: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hasPicture = booleanAdapter.fromJson(reader)
                    if (hasPicture == null) {
                        throw Util.unexpectedNull("hasPicture", "hasPicture", reader)
                    }
                }
                1 -> {
                    lastModifiedAt = longAdapter.fromJson(reader)
                    if (lastModifiedAt == null) {
                        throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt",
                                reader)
                    }
                }
                2 -> {
                    lastModifiedBy = stringAdapter.fromJson(reader)
                    if (lastModifiedBy == null) {
                        throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy",
                                reader)
                    }
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                4 -> {
                    pages = listOfPageModelAdapter.fromJson(reader)
                    if (pages == null) {
                        throw Util.unexpectedNull("pages", "pages", reader)
                    }
                }
                5 -> {
                    role = stringAdapter.fromJson(reader)
                    if (role == null) {
                        throw Util.unexpectedNull("role", "role", reader)
                    }
                }
                6 -> {
                    siteId = longAdapter.fromJson(reader)
                    if (siteId == null) {
                        throw Util.unexpectedNull("siteId", "siteId", reader)
                    }
                }
                7 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                // The optional counts have no null check, so an explicit null and an absent key
                // both leave the field null.
                8 -> assemblyProtocols = nullableIntAdapter.fromJson(reader)
                9 -> firestopLabels = nullableIntAdapter.fromJson(reader)
                10 -> identifiableProducts = nullableIntAdapter.fromJson(reader)
                11 -> iotBoxes = nullableIntAdapter.fromJson(reader)
                12 -> digitalWashers = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // the reader lands on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run in declaration order, so when several required keys are absent, only
        // the first one checked is reported.
        if (hasPicture == null) {
            throw Util.missingProperty("hasPicture", "hasPicture", reader)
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
        if (role == null) {
            throw Util.missingProperty("role", "role", reader)
        }
        if (siteId == null) {
            throw Util.missingProperty("siteId", "siteId", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        // Smart casts from the checks above make the eight required locals non-null here, so they
        // pass straight into the constructor.
        return SiteModel(
                hasPicture = hasPicture,
                lastModifiedAt = lastModifiedAt,
                lastModifiedBy = lastModifiedBy,
                name = name,
                pages = pages,
                role = role,
                siteId = siteId,
                title = title,
                assemblyProtocols = assemblyProtocols,
                firestopLabels = firestopLabels,
                identifiableProducts = identifiableProducts,
                iotBoxes = iotBoxes,
                digitalWashers = digitalWashers
        )
    }

    override fun toJson(writer: JsonWriter, value_: SiteModel?) {
        // A null model is refused instead of being written as JSON null; callers that need to
        // write null must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasPicture")
        booleanAdapter.toJson(writer, value_.hasPicture)
        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value_.lastModifiedAt)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("pages")
        listOfPageModelAdapter.toJson(writer, value_.pages)
        writer.name("role")
        stringAdapter.toJson(writer, value_.role)
        writer.name("siteId")
        longAdapter.toJson(writer, value_.siteId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("assemblyProtocols")
        // A null count goes to the nullable adapter as JSON null; Moshi's writer drops that null
        // together with its name unless serializeNulls is turned on.
        nullableIntAdapter.toJson(writer, value_.assemblyProtocols)
        writer.name("firestopLabels")
        nullableIntAdapter.toJson(writer, value_.firestopLabels)
        writer.name("identifiableProducts")
        nullableIntAdapter.toJson(writer, value_.identifiableProducts)
        writer.name("iotBoxes")
        nullableIntAdapter.toJson(writer, value_.iotBoxes)
        writer.name("digitalWashers")
        nullableIntAdapter.toJson(writer, value_.digitalWashers)
        writer.endObject()
    }

    /**
     * The capacity 31 is the exact length of the result: 21 characters for GeneratedJsonAdapter(,
     * 9 for SiteModel and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("SiteModel").append(')') }
}
