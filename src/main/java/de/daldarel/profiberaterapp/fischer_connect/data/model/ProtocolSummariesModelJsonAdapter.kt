/*
 * Reads and writes ProtocolSummariesModel as a JSON object with one required "items" array. Each
 * element of the array is handed to the adapter Moshi supplies for ProtocolSummaryModel, and keys
 * other than "items" are skipped.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProtocolSummariesModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProtocolSummariesModel>() {
  /**
   * Only position 0 is known; any other key makes selectName return -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val listOfProtocolSummaryModelAdapter: JsonAdapter<List<ProtocolSummaryModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProtocolSummaryModel::class.java),
      emptySet(), "items")

  override fun fromJson(reader: JsonReader): ProtocolSummariesModel {
    var items: List<ProtocolSummaryModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // "items": null fails here, while an empty array is accepted and gives an empty list.
        0 -> items = listOfProtocolSummaryModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without "items", such as {}, fails here after the whole object has been read.
    return ProtocolSummariesModel(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProtocolSummariesModel?) {
    // A null model is rejected outright; callers wanting to write null have to wrap the adapter
    // with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfProtocolSummaryModelAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  /**
   * Capacity 44 is 21 + 22 + 1, the length of the returned label.
   */
  override fun toString(): String = buildString(capacity = 44) {
      append("GeneratedJsonAdapter(").append("ProtocolSummariesModel").append(')') }
}
