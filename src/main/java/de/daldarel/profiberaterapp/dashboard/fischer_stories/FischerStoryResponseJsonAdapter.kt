/*
 * Converts FischerStoryResponse to and from a JSON object with the keys totalStories, page and
 * etag, handing each value to the Moshi adapter for its type. Reading accepts the keys in any
 * order and skips unknown keys. It builds the object only after the closing brace, so a null or
 * missing field raises an error. Writing always emits all three keys in a fixed order.
 */
package de.daldarel.profiberaterapp.dashboard.fischer_stories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FischerStoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FischerStoryResponse>() {
  /**
   * selectName returns the index of the matched name in this list, so the order here must match
   * the 0, 1 and 2 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("totalStories", "page", "etag")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "totalStories")

  private val listOfFischerStoryAdapter: JsonAdapter<List<FischerStory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FischerStory::class.java),
      emptySet(), "page")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "etag")

  override fun toString(): String = "GeneratedJsonAdapter(FischerStoryResponse)"

  override fun fromJson(reader: JsonReader): FischerStoryResponse {
    var totalStories: Int? = null
    var page: List<FischerStory>? = null
    var etag: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the three keys fails right here instead of leaving the local
        // variable null; a repeated key simply overwrites the value read before it.
        0 -> totalStories = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalStories",
            "totalStories", reader)
        1 -> page = listOfFischerStoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page",
            "page", reader)
        2 -> etag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("etag", "etag",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared in the object is still null at this point, and the error names
    // that property.
    return FischerStoryResponse(
        totalStories = totalStories ?: throw Util.missingProperty("totalStories", "totalStories",
            reader),
        page = page ?: throw Util.missingProperty("page", "page", reader),
        etag = etag ?: throw Util.missingProperty("etag", "etag", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FischerStoryResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("totalStories")
    intAdapter.toJson(writer, value_.totalStories)
    writer.name("page")
    listOfFischerStoryAdapter.toJson(writer, value_.page)
    writer.name("etag")
    stringAdapter.toJson(writer, value_.etag)
    writer.endObject()
  }
}
