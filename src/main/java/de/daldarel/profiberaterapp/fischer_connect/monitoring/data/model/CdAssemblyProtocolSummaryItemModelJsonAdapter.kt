/*
 * Converts CdAssemblyProtocolSummaryItemModel to and from a JSON object with Moshi. fromJson
 * matches each key against a fixed name table and hands the value to a per-type child adapter
 * fetched from the Moshi instance at construction, collecting results in nullable locals. Once the
 * object closes, it checks that every required field arrived and then builds the model. toJson
 * writes all seven keys in one fixed order. Location is the one field for which neither an
 * explicit null nor a missing key causes an error.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class CdAssemblyProtocolSummaryItemModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdAssemblyProtocolSummaryItemModel>() {
    /**
     * The order here matters: selectName returns a value's position in this list, and the when
     * branches in fromJson depend on those positions 0 to 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "tag",
        "location", "closed", "lastModifiedBy", "lastModifiedAt")

    /**
     * This single String adapter is shared by id, name, tag and lastModifiedBy, even though it is
     * requested with the name "id".
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * No null check follows any read through this adapter, so whatever it returns for location,
     * including null, is stored as it is.
     */
    private val locationAdapter =
        moshi.adapter<CmcdPlanLocationModel?>(CmcdPlanLocationModel::class.java, emptySet(),
            "location")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "closed")

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "lastModifiedAt")

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("CdAssemblyProtocolSummaryItemModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CdAssemblyProtocolSummaryItemModel {
        // Each local starts as null so a key that never appeared can be told apart from one that
        // was read. If a key repeats, the later value overwrites the earlier one.
        var id: String? = null
        var name: String? = null
        var tag: String? = null
        var location: CmcdPlanLocationModel? = null
        var closed: Boolean? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A key that is present but holds JSON null fails right away with
                    // unexpectedNull. A missing key instead fails with missingProperty after the
                    // loop.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    tag = stringAdapter.fromJson(reader)
                    if (tag == null) {
                        throw Util.unexpectedNull("tag", "tag", reader)
                    }
                }
                3 -> {
                    location = locationAdapter.fromJson(reader)
                }
                4 -> {
                    closed = booleanAdapter.fromJson(reader)
                    if (closed == null) {
                        throw Util.unexpectedNull("closed", "closed", reader)
                    }
                }
                5 -> {
                    lastModifiedBy = stringAdapter.fromJson(reader)
                    if (lastModifiedBy == null) {
                        throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
                    }
                }
                6 -> {
                    lastModifiedAt = longAdapter.fromJson(reader)
                    if (lastModifiedAt == null) {
                        throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
                    }
                }
            }
        }
        reader.endObject()
        var result: CdAssemblyProtocolSummaryItemModel
        // The checks run in field order, so input missing both name and closed reports only name.
        // location is not checked because the model accepts null.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        } else if (tag == null) {
            throw Util.missingProperty("tag", "tag", reader)
        } else if (closed == null) {
            throw Util.missingProperty("closed", "closed", reader)
        } else if (lastModifiedBy == null) {
            throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader)
        } else if (lastModifiedAt == null) {
            throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader)
        } else {
            result = CdAssemblyProtocolSummaryItemModel(id, name, tag, location, closed,
                lastModifiedBy, lastModifiedAt)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: CdAssemblyProtocolSummaryItemModel?) {
        // Null is refused here. Callers that need to write null must wrap the adapter with
        // nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        // The location key is always written, even when the value is null. What appears as its
        // value is left to locationAdapter.
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("closed")
        booleanAdapter.toJson(writer, value_.closed)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value_.lastModifiedAt)
        writer.endObject()
    }
}
