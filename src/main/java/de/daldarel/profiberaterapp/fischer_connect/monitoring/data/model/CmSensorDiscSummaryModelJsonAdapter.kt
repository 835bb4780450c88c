/*
 * Converts CmSensorDiscSummaryModel to and from JSON with Moshi, handing each element of the items
 * array to the adapter Moshi resolves for CmSensorDiscSummaryItemModel. fromJson streams keys into
 * two locals and builds the model after the object closes. siteRole and items are both required
 * and may not be null. toJson writes siteRole, then items.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CmSensorDiscSummaryModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmSensorDiscSummaryModel>() {
    /**
     * siteRole is index 0 and items is index 1, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("siteRole", "items")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "siteRole")

    /**
     * Built from a parameterized List type so that each element is converted by the item adapter;
     * if any one item fails its required-field checks, the whole summary fails.
     */
    private val listOfCmSensorDiscSummaryItemModelAdapter: JsonAdapter<List<CmSensorDiscSummaryItemModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CmSensorDiscSummaryItemModel::class.java),
            emptySet(),
            "items",
        )

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "GeneratedJsonAdapter(CmSensorDiscSummaryModel)"

    override fun fromJson(reader: JsonReader): CmSensorDiscSummaryModel {
        var siteRole: String? = null
        var items: List<CmSensorDiscSummaryItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    siteRole =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "siteRole",
                            "siteRole",
                            reader,
                        )

                // An empty array is accepted and gives an empty list; only a null value, or a
                // missing key, is rejected.
                1 ->
                    items =
                        listOfCmSensorDiscSummaryItemModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "items",
                            "items",
                            reader,
                        )

                -1 -> {
                    // A name that selectName did not match is skipped along with its value, so
                    // extra keys do not break reading.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required, so an object lacking either key throws missingProperty after
        // the closing brace has been read.
        return CmSensorDiscSummaryModel(
            siteRole = siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CmSensorDiscSummaryModel?,
    ) {
        // A null summary is refused; nullSafe is needed to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("siteRole")
        stringAdapter.toJson(writer, value_.siteRole)
        writer.name("items")
        listOfCmSensorDiscSummaryItemModelAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
