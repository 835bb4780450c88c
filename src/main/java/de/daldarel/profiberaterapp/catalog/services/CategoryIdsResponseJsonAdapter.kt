/*
 * Reads and writes CategoryIdsResponse as a JSON object with a single CategoryIds array, handing
 * the array itself to a string-array adapter from Moshi. fromJson collects the field while
 * scanning keys and builds the response only after the object closes, so a null or missing array
 * raises an exception.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CategoryIdsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryIdsResponse>() {
  /**
   * Index 0 from selectName means CategoryIds; any other key yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CategoryIds")

  private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "categoryIds")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CategoryIdsResponse").append(')') }

  override fun fromJson(reader: JsonReader): CategoryIdsResponse {
    var categoryIds: Array<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once rather than counting as absent; a repeated key
        // keeps the last value.
        0 -> categoryIds = arrayOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryIds", "CategoryIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, categoryIds is still null and missingProperty is thrown.
    return CategoryIdsResponse(
        categoryIds = categoryIds ?: throw Util.missingProperty("categoryIds", "CategoryIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CategoryIdsResponse?) {
    // Writing a null value is rejected; callers needing nullable output must wrap this adapter
    // with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("CategoryIds")
    arrayOfStringAdapter.toJson(writer, value_.categoryIds)
    writer.endObject()
  }
}
