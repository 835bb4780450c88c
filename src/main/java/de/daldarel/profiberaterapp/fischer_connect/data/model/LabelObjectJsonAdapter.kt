/*
 * Reads and writes LabelObject as a JSON object with the keys "poi" and "properties", handing each
 * value to the adapter Moshi supplies for PoiModel or for a List of PropertyModel. fromJson fills
 * nullable locals for each matched key, skips unknown keys and checks required values only after
 * endObject. toJson mirrors this, writing both keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LabelObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LabelObject>() {
    private val options: JsonReader.Options = JsonReader.Options
            .of("poi", "properties")
    /**
     * Declared nullable, so both a missing "poi" and an explicit null give a LabelObject with poi
     * = null.
     */
    private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> =
        moshi.adapter(PoiModel::class.java, emptySet(), "poi")
    /**
     * Types.newParameterizedType keeps the element type, so Moshi picks an adapter for
     * List<PropertyModel> rather than for a raw list.
     */
    private val listOfPropertyModelAdapter: JsonAdapter<List<PropertyModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PropertyModel::class.java),
                    emptySet(), "properties")

    override fun fromJson(reader: JsonReader): LabelObject {
        var poi: PoiModel? = null
        var properties: List<PropertyModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> poi = nullablePoiModelAdapter.fromJson(reader)
                // Unlike poi, properties must be present and non-null, but an empty array []
                // passes and gives an empty list.
                1 -> properties = listOfPropertyModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("properties", "properties", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LabelObject(
                poi = poi, properties = properties ?: throw Util.missingProperty("properties",
                        "properties", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LabelObject?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("poi")
        nullablePoiModelAdapter.toJson(writer, value_.poi)
        writer.name("properties")
        listOfPropertyModelAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString ( capacity = 33 ) {
            append("GeneratedJsonAdapter(LabelObject)")
        }
    }
}
