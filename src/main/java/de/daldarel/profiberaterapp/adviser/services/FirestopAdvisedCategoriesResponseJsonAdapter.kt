/*
 * Converts FirestopAdvisedCategoriesResponse to and from JSON with Moshi, handing the integer and
 * list fields to adapters fetched from the Moshi instance at construction. fromJson matches keys
 * against a prebuilt options table, keeps the last value seen for a repeated key and skips unknown
 * keys. It throws if either field is missing or null. toJson writes both keys in a fixed order and
 * rejects a null value.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FirestopAdvisedCategoriesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FirestopAdvisedCategoriesResponse>() {
  /**
   * The order here sets what selectName returns: 0 for resultCount, 1 for advisedCategories and -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("resultCount",
      "advisedCategories")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "resultCount")

  private val listOfFirestopAdvisedCategoryAdapter:
      JsonAdapter<List<FirestopAdvisedCategory>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      FirestopAdvisedCategory::class.java), emptySet(), "advisedCategories")

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("FirestopAdvisedCategoriesResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): FirestopAdvisedCategoriesResponse {
    // These nullable locals tell a key that never appeared apart from one that did, and are
    // checked only after the loop.
    var resultCount: Int? = null
    var advisedCategories: List<FirestopAdvisedCategory>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> resultCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultCount",
            "resultCount", reader)
        1 -> advisedCategories = listOfFirestopAdvisedCategoryAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("advisedCategories", "advisedCategories", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FirestopAdvisedCategoriesResponse(
        resultCount = resultCount ?: throw Util.missingProperty("resultCount", "resultCount",
            reader),
        advisedCategories = advisedCategories ?: throw
        Util.missingProperty("advisedCategories", "advisedCategories", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FirestopAdvisedCategoriesResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resultCount")
    intAdapter.toJson(writer, value.resultCount)
    writer.name("advisedCategories")
    listOfFirestopAdvisedCategoryAdapter.toJson(writer, value.advisedCategories)
    writer.endObject()
  }
}
