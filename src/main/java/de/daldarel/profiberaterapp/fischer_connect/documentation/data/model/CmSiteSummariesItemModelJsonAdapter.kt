/*
 * Converts between JSON objects and CmSiteSummariesItemModel with Moshi, matching ten fixed keys
 * by their position in options. fromJson fills one nullable local per key while streaming the
 * object, then builds the model after endObject and raises an error for any required key that
 * never appeared. toJson writes the same ten keys in the same order. The per-type adapters are
 * fetched once from the given Moshi in the constructor and shared, so intAdapter serves three
 * fields and stringAdapter serves four.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmSiteSummariesItemModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CmSiteSummariesItemModel>() {
    /**
     * Each name's index here is the case number in fromJson's when, so reordering or inserting a
     * name shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("siteId", "name",
        "siteAddress", "hasPicture", "protocols", "gateways", "discs", "role", "lastActivityAt",
        "lastActivityBy")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "siteId")

    /**
     * This is the only field read through a nullable type, and its value is passed to the model
     * without a check.
     */
    private val nullableCmcdSiteAddressModelAdapter:
        JsonAdapter<CmcdSiteAddressModel?> = moshi.adapter(CmcdSiteAddressModel::class.java,
        emptySet(), "siteAddress")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hasPicture")

    /**
     * Shared by protocols, gateways and discs. Moshi's int reading rejects a number that does not
     * fit in Int, so 3000000000 fails here, while lastActivityAt, read as Long, accepts it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "protocols")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "lastActivityAt")

    /**
     * Capacity 46 is the exact length: 21 for the prefix, 24 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CmSiteSummariesItemModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CmSiteSummariesItemModel {
        var siteId: String? = null
        var name: String? = null
        var siteAddress: CmcdSiteAddressModel? = null
        var hasPicture: Boolean? = null
        var protocols: Int? = null
        var gateways: Int? = null
        var discs: Int? = null
        var role: String? = null
        var lastActivityAt: Long? = null
        var lastActivityBy: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index or -1. A repeated key overwrites the earlier
            // local.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // On -1 the name is still unread, so it must be skipped before its value.
                    // Unknown keys are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required key throws at once with the reader's path.
                // This is separate from the missing-key error raised after the loop.
                0 -> siteId = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("siteId", "siteId", reader)
                1 -> name = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("name", "name", reader)
                // There is no null check, so a key absent from the object leaves siteAddress null.
                2 -> siteAddress = this.nullableCmcdSiteAddressModelAdapter.fromJson(reader)
                3 -> hasPicture = this.booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("hasPicture", "hasPicture", reader)
                4 -> protocols = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("protocols", "protocols", reader)
                5 -> gateways = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("gateways", "gateways", reader)
                6 -> discs = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("discs", "discs", reader)
                7 -> role = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("role", "role", reader)
                8 -> lastActivityAt = this.longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("lastActivityAt", "lastActivityAt", reader)
                9 -> lastActivityBy = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("lastActivityBy", "lastActivityBy", reader)
            }
        }
        // endObject runs before the required-key checks, so the whole object is consumed even when
        // a key turns out to be missing.
        reader.endObject()
        return CmSiteSummariesItemModel(
            siteId = siteId ?: throw Util.missingProperty("siteId", "siteId", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            siteAddress = siteAddress,
            hasPicture = hasPicture ?: throw
                Util.missingProperty("hasPicture", "hasPicture", reader),
            protocols = protocols ?: throw Util.missingProperty("protocols", "protocols", reader),
            gateways = gateways ?: throw Util.missingProperty("gateways", "gateways", reader),
            discs = discs ?: throw Util.missingProperty("discs", "discs", reader),
            role = role ?: throw Util.missingProperty("role", "role", reader),
            lastActivityAt = lastActivityAt ?: throw
                Util.missingProperty("lastActivityAt", "lastActivityAt", reader),
            lastActivityBy = lastActivityBy ?: throw
                Util.missingProperty("lastActivityBy", "lastActivityBy", reader)
        )
    }

    /**
     * value_ is nullable only to match the JsonAdapter signature; a null throws instead of writing
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CmSiteSummariesItemModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, so the output reads back through
        // fromJson.
        writer.beginObject()
        writer.name("siteId")
        this.stringAdapter.toJson(writer, value_.siteId)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("siteAddress")
        this.nullableCmcdSiteAddressModelAdapter.toJson(writer, value_.siteAddress)
        writer.name("hasPicture")
        this.booleanAdapter.toJson(writer, value_.hasPicture)
        writer.name("protocols")
        this.intAdapter.toJson(writer, value_.protocols)
        writer.name("gateways")
        this.intAdapter.toJson(writer, value_.gateways)
        writer.name("discs")
        this.intAdapter.toJson(writer, value_.discs)
        writer.name("role")
        this.stringAdapter.toJson(writer, value_.role)
        writer.name("lastActivityAt")
        this.longAdapter.toJson(writer, value_.lastActivityAt)
        writer.name("lastActivityBy")
        this.stringAdapter.toJson(writer, value_.lastActivityBy)
        writer.endObject()
    }
}
