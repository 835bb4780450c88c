/*
 * Converts CdFirestopScanResponseModel to and from a JSON object with eight keys through Moshi.
 * fromJson walks the object once, matching each key to a field by its index in options and passing
 * the value to a child adapter fetched from Moshi in the constructor. Only after the whole object
 * is consumed does it check that the five required fields arrived. toJson writes the same eight
 * keys in a fixed order through the same child adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopScanResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopScanResponseModel>() {
    /**
     * selectName returns a position in this list, so the when branches in fromJson depend on this
     * exact order: 0 is siteId and 7 is document.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("siteId",
        "siteName",
        "areaNumber",
        "areaName",
        "roomNumber",
        "roomName",
        "planId",
        "document")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "siteId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "siteName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "areaNumber")

    /**
     * Boxed Int, so roomNumber may be JSON null, unlike areaNumber, which is read through
     * intAdapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "roomNumber")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "roomName")

    private val cdFirestopDocumentModelAdapter: JsonAdapter<CdFirestopDocumentModel> =
        moshi.adapter(CdFirestopDocumentModel::class.java, emptySet(), "document")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("CdFirestopScanResponseModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopScanResponseModel {
        // Even the Long and Int locals start as null, so that after the loop an absent key can be
        // told apart from one that was read.
        var siteId: Long? = null
        var siteName: String? = null
        var areaNumber: Int? = null
        var areaName: String? = null
        var roomNumber: Int? = null
        var roomName: String? = null
        var planId: String? = null
        var document: CdFirestopDocumentModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unlisted key gives -1. A repeated key overwrites the earlier value, so the last
            // occurrence wins.
            when (reader.selectName(this.options)) {
                0 -> {
                    siteId = this.longAdapter.fromJson(reader)
                    // A required field sent as explicit JSON null fails here at once. An absent
                    // key is caught after endObject instead.
                    if (siteId == null) {
                        throw Util.unexpectedNull("siteId", "siteId", reader)
                    }
                }

                1 -> {
                    siteName = this.stringAdapter.fromJson(reader)
                    if (siteName == null) {
                        throw Util.unexpectedNull("siteName", "siteName", reader)
                    }
                }

                2 -> {
                    areaNumber = this.intAdapter.fromJson(reader)
                    if (areaNumber == null) {
                        throw Util.unexpectedNull("areaNumber", "areaNumber", reader)
                    }
                }

                3 -> {
                    areaName = this.stringAdapter.fromJson(reader)
                    if (areaName == null) {
                        throw Util.unexpectedNull("areaName", "areaName", reader)
                    }
                }

                // Optional: an absent key and a null value both leave these fields null.
                4 -> roomNumber = this.nullableIntAdapter.fromJson(reader)
                5 -> roomName = this.nullableStringAdapter.fromJson(reader)
                6 -> planId = this.nullableStringAdapter.fromJson(reader)
                7 -> {
                    document = this.cdFirestopDocumentModelAdapter.fromJson(reader)
                    if (document == null) {
                        throw Util.unexpectedNull("document", "document", reader)
                    }
                }

                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested objects
                    // included, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in this order, so if both siteName and document are missing, the error
        // names siteName.
        if (siteId == null) {
            throw Util.missingProperty("siteId", "siteId", reader)
        }
        if (siteName == null) {
            throw Util.missingProperty("siteName", "siteName", reader)
        }
        if (areaNumber == null) {
            throw Util.missingProperty("areaNumber", "areaNumber", reader)
        }
        if (areaName == null) {
            throw Util.missingProperty("areaName", "areaName", reader)
        }
        if (document == null) {
            throw Util.missingProperty("document", "document", reader)
        }
        // For example, a body with only the five required keys gives roomNumber, roomName and
        // planId as null.
        return CdFirestopScanResponseModel(siteId,
            siteName,
            areaNumber,
            areaName,
            roomNumber,
            roomName,
            planId,
            document)
    }

    /**
     * A null model throws instead of being written as JSON null; wrap the adapter with nullSafe()
     * to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: CdFirestopScanResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Optional keys are written too; whether a null one appears in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("siteId")
        this.longAdapter.toJson(writer, value_.siteId)
        writer.name("siteName")
        this.stringAdapter.toJson(writer, value_.siteName)
        writer.name("areaNumber")
        this.intAdapter.toJson(writer, value_.areaNumber)
        writer.name("areaName")
        this.stringAdapter.toJson(writer, value_.areaName)
        writer.name("roomNumber")
        this.nullableIntAdapter.toJson(writer, value_.roomNumber)
        writer.name("roomName")
        this.nullableStringAdapter.toJson(writer, value_.roomName)
        writer.name("planId")
        this.nullableStringAdapter.toJson(writer, value_.planId)
        writer.name("document")
        this.cdFirestopDocumentModelAdapter.toJson(writer, value_.document)
        writer.endObject()
    }
}
