/*
 * Reads and writes ProductVariantResponseJsonAdapter.Dto by hand with Moshi's streaming API,
 * passing each field to a nullable adapter that the constructor gets once from the Moshi instance.
 * fromJson walks the object's keys, matches each one against the options table by index, and
 * builds the Dto from whatever it found, so a field that is absent stays null. toJson writes the
 * same two names in the same order that reading expects.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.catalog.model.MediaInfo

class ProductVariantResponseJsonAdapter_DtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductVariantResponseJsonAdapter.Dto>() {
    private val options = JsonReader.Options.of("ProductName", "Media")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "name")
    private val nullableListOfMediaInfoAdapter = moshi.adapter<List<MediaInfo>?>(Types.newParameterizedType(List::class.java, MediaInfo::class.java), emptySet(), "media")

    override fun toString() = buildString(59) { append("GeneratedJsonAdapter").append("(").append("ProductVariantResponseJsonAdapter.Dto").append(")") }

    override fun fromJson(reader: JsonReader): ProductVariantResponseJsonAdapter.Dto {
        reader.beginObject()
        var name: String? = null
        var media: List<MediaInfo>? = null
        while (reader.hasNext()) {
            // selectName returns 0 for ProductName and 1 for Media, following the order given to
            // Options.of, and -1 for any other name.
            when (reader.selectName(options)) {
                0 ->
                    {
                        name = nullableStringAdapter.fromJson(reader)
                    }
                1 ->
                    media = nullableListOfMediaInfoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is required, so an empty object {} still gives a Dto with both values null.
        return ProductVariantResponseJsonAdapter.Dto(name, media)
    }

    override fun toJson(writer: JsonWriter, value_: ProductVariantResponseJsonAdapter.Dto?): Unit = if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
        writer.beginObject()
        writer.name("ProductName")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("Media")
        nullableListOfMediaInfoAdapter.toJson(writer, value_.media)
        writer.endObject()
        Unit
    }
}
