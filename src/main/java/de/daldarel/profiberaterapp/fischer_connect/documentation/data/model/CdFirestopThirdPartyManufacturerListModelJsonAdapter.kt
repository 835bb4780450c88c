/*
 * Converts CdFirestopThirdPartyManufacturerListModel to and from a JSON object whose single
 * required key, items, holds an array. The list itself is handled by a List adapter that Moshi
 * builds for the element type. Each entry therefore goes through whatever adapter Moshi resolves
 * for CdFirestopThirdPartyManufacturerModel.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdFirestopThirdPartyManufacturerListModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopThirdPartyManufacturerListModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone would lose
     * to erasure.
     */
    private val listOfCdFirestopThirdPartyManufacturerModelAdapter:
            JsonAdapter<List<CdFirestopThirdPartyManufacturerModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CdFirestopThirdPartyManufacturerModel::class.java),
            emptySet(), "items")

    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("CdFirestopThirdPartyManufacturerListModel")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopThirdPartyManufacturerListModel {
        var items: List<CdFirestopThirdPartyManufacturerModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    items = this.listOfCdFirestopThirdPartyManufacturerModelAdapter.fromJson(reader)
                    // An items value of null fails at once, while an empty array passes and gives
                    // an empty list.
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                }

                -1 -> {
                    // Any other key is skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object has no items key at all, for example {}, this fails once the object has
        // been consumed.
        if (items == null) {
            throw Util.missingProperty("items", "items", reader)
        }
        return CdFirestopThirdPartyManufacturerListModel(items)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CdFirestopThirdPartyManufacturerListModel?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        this.listOfCdFirestopThirdPartyManufacturerModelAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
