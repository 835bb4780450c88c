/*
 * Converts CdAreaListModel to and from a JSON object with the keys "siteRole" and "areas". Each
 * element of "areas" is handed to the list adapter, which Moshi resolves from the
 * List<CdAreaListItemModel> type and which in turn uses the item adapter for every element. Both
 * fields are required and non-null. Unknown keys are skipped.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdAreaListModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdAreaListModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("siteRole", "areas")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "siteRole")

    /**
     * The parameterized type lets Moshi build a list adapter from the element type. Any error
     * inside an element, such as a missing "id", propagates out of this call.
     */
    private val listOfCdAreaListItemModelAdapter: JsonAdapter<List<CdAreaListItemModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CdAreaListItemModel::class.java),
            emptySet(), "areas")

    override fun toString(): String = "GeneratedJsonAdapter(CdAreaListModel)"

    /**
     * A key given as explicit null fails immediately with unexpectedNull. An absent key fails
     * after endObject with missingProperty. An empty array is accepted and gives an empty list.
     */
    override fun fromJson(reader: JsonReader): CdAreaListModel {
        var siteRole: String? = null
        var areas: List<CdAreaListItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> siteRole = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteRole",
                        "siteRole", reader)
                1 -> areas = listOfCdAreaListItemModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("areas", "areas", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched key is not consumed by selectName, so skipName has to come
                    // before skipValue.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CdAreaListModel(
            siteRole = siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
            areas = areas ?: throw Util.missingProperty("areas", "areas", reader)
        )
    }

    /**
     * A null value throws. Use nullSafe when a nullable value must be written.
     */
    override fun toJson(writer: JsonWriter, value_: CdAreaListModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("siteRole")
        stringAdapter.toJson(writer, value_.siteRole)
        writer.name("areas")
        listOfCdAreaListItemModelAdapter.toJson(writer, value_.areas)
        writer.endObject()
    }
}
