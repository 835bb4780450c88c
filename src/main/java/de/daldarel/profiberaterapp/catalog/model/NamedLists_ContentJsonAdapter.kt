/*
 * Converts NamedLists.Content to and from a JSON object with the lowercase keys name and items,
 * where items is a JSON array of strings. Both fields are required, so reading fails unless both
 * keys are present with non-null values.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NamedLists_ContentJsonAdapter(moshi: Moshi) : JsonAdapter<NamedLists.Content>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * Types.newParameterizedType builds the List<String> type at runtime so Moshi can pick a
   * collection adapter with String elements.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "items")

  override fun fromJson(reader: JsonReader): NamedLists.Content? {
    var name: String? = null
    var items: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null for either key throws immediately inside the loop, while an absent key only fails
        // after endObject. Unknown keys such as "id" are skipped.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> items = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NamedLists.Content(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NamedLists.Content?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("items")
    listOfStringAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  /**
   * Capacity 40 equals 21 prefix characters, 18 for NamedLists.Content and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("NamedLists.Content").append(')')
  }
}
