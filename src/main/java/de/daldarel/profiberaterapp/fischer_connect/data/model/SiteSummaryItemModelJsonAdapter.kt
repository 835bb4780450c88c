/*
 * Converts between a JSON object and SiteSummaryItemModel using Moshi. The constructor fetches one
 * value adapter per type from the Moshi instance, and reading and writing reuse them on every
 * call. fromJson reads keys in any order and matches each name to its position in options. It
 * stores each value in a local nullable and builds the model only after the object is closed. The
 * six required fields (hasPicture, lastModifiedAt, lastModifiedBy, name, role, siteId) throw when
 * they are null or absent, while siteAddress and the five counts may stay null. toJson writes all
 * twelve keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class SiteSummaryItemModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SiteSummaryItemModel>() {
    /**
     * selectName returns the index of a name in this list, and the when branches in fromJson match
     * on those numbers, so inserting or reordering a name means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hasPicture",
        "lastModifiedAt",
        "lastModifiedBy",
        "name",
        "role",
        "siteAddress",
        "siteId",
        "assemblyProtocols",
        "firestopLabels",
        "identifiableProducts",
        "iotBoxes",
        "digitalWashers",
    )

    /**
     * The primitive boolean type is requested, so the value must be a real JSON boolean; the
     * string argument only labels the property in Moshi's messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hasPicture")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "lastModifiedAt")
    /**
     * This one adapter is shared by lastModifiedBy, name and role, even though it is labelled with
     * only the first of them.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "lastModifiedBy")
    private val nullableSiteAddressModelAdapter: JsonAdapter<SiteAddressModel?> =
        moshi.adapter(SiteAddressModel::class.java, emptySet(), "siteAddress")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "siteId")
    /**
     * Int::class.javaObjectType asks for boxed Integer, so a JSON null decodes to null instead of
     * failing; all five count fields share this adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "assemblyProtocols")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SiteSummaryItemModel").append(')')
    }

    /**
     * Because each branch reassigns its local, a key that appears twice keeps its last value; a
     * key that is never seen leaves its local null until the checks after the loop.
     */
    override fun fromJson(reader: JsonReader): SiteSummaryItemModel {
        var hasPicture: Boolean? = null
        var lastModifiedAt: Date? = null
        var lastModifiedBy: String? = null
        var name: String? = null
        var role: String? = null
        var siteAddress: SiteAddressModel? = null
        var siteId: Long? = null
        var assemblyProtocols: Int? = null
        var firestopLabels: Int? = null
        var identifiableProducts: Int? = null
        var iotBoxes: Int? = null
        var digitalWashers: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // skipName and then skipValue consume an unknown member whole, including any
                    // nested object or array, so later keys still line up.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here with unexpectedNull, which
                // reports the property name and the reader's path; an absent key is caught later
                // by missingProperty.
                0 -> hasPicture = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "hasPicture", "hasPicture", reader
                    )
                1 -> lastModifiedAt = this.dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "lastModifiedAt", "lastModifiedAt", reader
                    )
                2 -> lastModifiedBy = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "lastModifiedBy", "lastModifiedBy", reader
                    )
                3 -> name = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "name", "name", reader
                    )
                4 -> role = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "role", "role", reader
                    )
                // No null check here: siteAddress may be null or absent, and either way the model
                // gets null.
                5 -> siteAddress = this.nullableSiteAddressModelAdapter.fromJson(reader)
                6 -> siteId = this.longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "siteId", "siteId", reader
                    )
                // The counts are optional: a JSON null and a missing key both leave the value
                // null.
                7 -> assemblyProtocols = this.nullableIntAdapter.fromJson(reader)
                8 -> firestopLabels = this.nullableIntAdapter.fromJson(reader)
                9 -> identifiableProducts = this.nullableIntAdapter.fromJson(reader)
                10 -> iotBoxes = this.nullableIntAdapter.fromJson(reader)
                11 -> digitalWashers = this.nullableIntAdapter.fromJson(reader)
            }
        }
        // The object must be closed before the model is built, so the reader is left just past
        // this object.
        reader.endObject()
        // Each required local is checked with missingProperty, so an input like {"name":"A"} fails
        // on hasPicture, the first check, before it reaches the other fields.
        return SiteSummaryItemModel(
            hasPicture = hasPicture ?: throw Util.missingProperty(
                "hasPicture", "hasPicture", reader
            ),
            lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty(
                "lastModifiedAt", "lastModifiedAt", reader
            ),
            lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty(
                "lastModifiedBy", "lastModifiedBy", reader
            ),
            name = name ?: throw Util.missingProperty(
                "name", "name", reader
            ),
            role = role ?: throw Util.missingProperty(
                "role", "role", reader
            ),
            siteAddress = siteAddress,
            siteId = siteId ?: throw Util.missingProperty(
                "siteId", "siteId", reader
            ),
            assemblyProtocols = assemblyProtocols,
            firestopLabels = firestopLabels,
            identifiableProducts = identifiableProducts,
            iotBoxes = iotBoxes,
            digitalWashers = digitalWashers,
        )
    }

    /**
     * A null model is rejected outright; callers that need null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SiteSummaryItemModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options list; whether null optional values
        // appear in the output depends on the writer's serializeNulls setting.
        writer.name("hasPicture")
        this.booleanAdapter.toJson(writer, value_.hasPicture)
        writer.name("lastModifiedAt")
        this.dateAdapter.toJson(writer, value_.lastModifiedAt)
        writer.name("lastModifiedBy")
        this.stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("role")
        this.stringAdapter.toJson(writer, value_.role)
        writer.name("siteAddress")
        this.nullableSiteAddressModelAdapter.toJson(writer, value_.siteAddress)
        writer.name("siteId")
        this.longAdapter.toJson(writer, value_.siteId)
        writer.name("assemblyProtocols")
        this.nullableIntAdapter.toJson(writer, value_.assemblyProtocols)
        writer.name("firestopLabels")
        this.nullableIntAdapter.toJson(writer, value_.firestopLabels)
        writer.name("identifiableProducts")
        this.nullableIntAdapter.toJson(writer, value_.identifiableProducts)
        writer.name("iotBoxes")
        this.nullableIntAdapter.toJson(writer, value_.iotBoxes)
        writer.name("digitalWashers")
        this.nullableIntAdapter.toJson(writer, value_.digitalWashers)
        writer.endObject()
    }
}
