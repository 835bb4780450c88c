/*
 * Reads and writes ProductFamilyResponse as a JSON object holding a category and an obj, both
 * required. This adapter handles only the outer object's keys. Each nested value is handed whole
 * to the adapter the Moshi instance supplies for its type, both when reading and when writing.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductFamilyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProductFamilyResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("category", "obj")

  /**
   * Adapters are looked up once, at construction. If the Moshi instance has no adapter for
   * CategoryResponse or CompressedJsonObject, moshi.adapter throws at that point rather than at
   * parse time.
   */
  private val categoryResponseAdapter: JsonAdapter<CategoryResponse> =
      moshi.adapter(CategoryResponse::class.java, emptySet(), "category")

  private val compressedJsonObjectAdapter: JsonAdapter<CompressedJsonObject> =
      moshi.adapter(CompressedJsonObject::class.java, emptySet(), "obj")

  /**
   * A null value for either key throws inside the loop, a missing key throws after endObject, and
   * unknown keys are skipped.
   */
  override fun fromJson(reader: JsonReader): ProductFamilyResponse {
    var category: CategoryResponse? = null
    var obj: CompressedJsonObject? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          category = categoryResponseAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("category", "category", reader)
        }

        1 -> {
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
    return ProductFamilyResponse(
        category = category ?: throw Util.missingProperty("category", "category", reader),
        obj = obj ?: throw Util.missingProperty("obj", "obj", reader)
    )
  }

  /**
   * Writes category and then obj, the same order as options.
   */
  override fun toJson(writer: JsonWriter, value_: ProductFamilyResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    categoryResponseAdapter.toJson(writer, value_.category)
    writer.name("obj")
    compressedJsonObjectAdapter.toJson(writer, value_.obj)
    writer.endObject()
  }

  /**
   * The capacity of 43 is 21 characters of prefix, 21 for ProductFamilyResponse and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ProductFamilyResponse").append(')') }
}
