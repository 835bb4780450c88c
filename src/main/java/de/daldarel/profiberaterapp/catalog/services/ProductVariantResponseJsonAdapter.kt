/*
 * Reads and writes ProductVariantResponse as a JSON object with a required name, an optional
 * thumbnail and a required obj. Nested values go to the adapters the Moshi instance supplies for
 * MediaInfo and CompressedJsonObject. This adapter checks that the required keys are present and
 * non-null, and toJson writes the three keys in the order of options.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.catalog.model.MediaInfo

class ProductVariantResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProductVariantResponse>() {
  /**
   * The when branches in fromJson use these positions: name is 0, thumbnail is 1, obj is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "thumbnail", "obj")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Nullable, so a null or absent thumbnail is accepted and stays null.
   */
  private val nullableMediaInfoAdapter: JsonAdapter<MediaInfo?> =
      moshi.adapter(MediaInfo::class.java, emptySet(), "thumbnail")

  private val compressedJsonObjectAdapter: JsonAdapter<CompressedJsonObject> =
      moshi.adapter(CompressedJsonObject::class.java, emptySet(), "obj")

  /**
   * A repeated key keeps its last value. name or obj being null throws inside the loop, and either
   * being absent throws after endObject.
   */
  override fun fromJson(reader: JsonReader): ProductVariantResponse {
    var name: String? = null
    var thumbnail: MediaInfo? = null
    var obj: CompressedJsonObject? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }

        1 -> thumbnail = nullableMediaInfoAdapter.fromJson(reader)
        2 -> {
          obj = compressedJsonObjectAdapter.fromJson(reader) ?: throw Util.unexpectedNull("obj",
              "obj", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductVariantResponse(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        thumbnail = thumbnail,
        obj = obj ?: throw Util.missingProperty("obj", "obj", reader)
    )
  }

  /**
   * thumbnail is written even when null, passed to its nullable adapter between name and obj.
   */
  override fun toJson(writer: JsonWriter, value_: ProductVariantResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("thumbnail")
    nullableMediaInfoAdapter.toJson(writer, value_.thumbnail)
    writer.name("obj")
    compressedJsonObjectAdapter.toJson(writer, value_.obj)
    writer.endObject()
  }

  /**
   * The capacity of 44 is 21 characters of prefix, 22 for ProductVariantResponse and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ProductVariantResponse").append(')') }
}
