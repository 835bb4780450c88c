/*
 * Converts between JSON objects and CmSiteSummariesModel, reading two required keys,
 * siteCreationPermitted and sites. The sites list goes through a List adapter obtained from Moshi
 * for the parameterized type. That adapter decodes each element with the adapter Moshi supplies
 * for CmSiteSummariesItemModel, so an error in any one item aborts the whole parse.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CmSiteSummariesModelJsonAdapter(moshi: Moshi) : JsonAdapter<CmSiteSummariesModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("siteCreationPermitted",
        "sites")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "siteCreationPermitted")

    /**
     * Built from a parameterized List type so that Moshi picks a collection adapter for
     * CmSiteSummariesItemModel elements; a plain List class would lose the element type to
     * erasure.
     */
    private val listOfCmSiteSummariesItemModelAdapter:
        JsonAdapter<List<CmSiteSummariesItemModel>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        CmSiteSummariesItemModel::class.java), emptySet(), "sites")

    /**
     * 42 characters: 21 for the prefix, 20 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CmSiteSummariesModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CmSiteSummariesModel {
        var siteCreationPermitted: Boolean? = null
        var sites: List<CmSiteSummariesItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, name first and then value. A JSON null for either known
            // key throws immediately, while an absent key fails only after endObject.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> siteCreationPermitted = this.booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("siteCreationPermitted", "siteCreationPermitted", reader)
                1 -> sites = this.listOfCmSiteSummariesItemModelAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("sites", "sites", reader)
            }
        }
        reader.endObject()
        return CmSiteSummariesModel(
            siteCreationPermitted = siteCreationPermitted ?: throw
                Util.missingProperty("siteCreationPermitted", "siteCreationPermitted", reader),
            sites = sites ?: throw Util.missingProperty("sites", "sites", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmSiteSummariesModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("siteCreationPermitted")
        this.booleanAdapter.toJson(writer, value_.siteCreationPermitted)
        writer.name("sites")
        this.listOfCmSiteSummariesItemModelAdapter.toJson(writer, value_.sites)
        writer.endObject()
    }
}
