/*
 * Converts CategoryResponse to and from a JSON object keyed by its property names, using one Moshi
 * adapter per field type. fromJson stores each known key in a local as it streams, skips unknown
 * keys and builds the response once the object closes. name and thumbnail may be null or absent.
 * marketingClaim, isProductFamily and obj must be present and non-null, or Moshi's Util exceptions
 * are thrown. toJson writes all five keys in declaration order.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.catalog.model.MediaInfo

internal class CategoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryResponse>() {
  /**
   * This order sets the selectName indices 0 to 4 used in fromJson, so the two must change
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "thumbnail",
      "marketingClaim", "isProductFamily", "obj")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableMediaInfoAdapter: JsonAdapter<MediaInfo?> =
      moshi.adapter(MediaInfo::class.java, emptySet(), "thumbnail")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "marketingClaim")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isProductFamily")

  private val compressedJsonObjectAdapter: JsonAdapter<CompressedJsonObject> =
      moshi.adapter(CompressedJsonObject::class.java, emptySet(), "obj")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CategoryResponse").append(')') }

  override fun fromJson(reader: JsonReader): CategoryResponse {
    var name: String? = null
    var thumbnail: MediaInfo? = null
    var marketingClaim: String? = null
    var isProductFamily: Boolean? = null
    var obj: CompressedJsonObject? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is stored as null, which the nullable name accepts; thumbnail behaves the
        // same.
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> thumbnail = nullableMediaInfoAdapter.fromJson(reader)
        // For required fields an explicit JSON null throws unexpectedNull here, which is reported
        // separately from an absent key; absent keys are handled after endObject.
        2 -> marketingClaim = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("marketingClaim", "marketingClaim", reader)
        3 -> isProductFamily = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isProductFamily", "isProductFamily", reader)
        4 -> obj = compressedJsonObjectAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("obj", "obj", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent required key leaves its local null and fails with missingProperty; if a key
    // repeats, the last value read wins.
    return CategoryResponse(
        name = name,
        thumbnail = thumbnail,
        marketingClaim = marketingClaim ?: throw Util.missingProperty("marketingClaim",
            "marketingClaim", reader),
        isProductFamily = isProductFamily ?: throw Util.missingProperty("isProductFamily",
            "isProductFamily", reader),
        obj = obj ?: throw Util.missingProperty("obj", "obj", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CategoryResponse?) {
    // A null value is rejected; callers needing nullable output must wrap the adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written under the same names fromJson reads, so output from toJson can be read back
    // by fromJson.
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("thumbnail")
    nullableMediaInfoAdapter.toJson(writer, value_.thumbnail)
    writer.name("marketingClaim")
    stringAdapter.toJson(writer, value_.marketingClaim)
    writer.name("isProductFamily")
    booleanAdapter.toJson(writer, value_.isProductFamily)
    writer.name("obj")
    compressedJsonObjectAdapter.toJson(writer, value_.obj)
    writer.endObject()
  }
}
