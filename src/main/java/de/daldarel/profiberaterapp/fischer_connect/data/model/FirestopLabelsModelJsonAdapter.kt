/*
 * Converts FirestopLabelsModel to and from a JSON object holding a single items array. Element
 * handling goes to Moshi's List adapter for FirestopLabelSummaryModel, so each element follows
 * that type's adapter rules, and any unknown keys alongside items are skipped.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FirestopLabelsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FirestopLabelsModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val listOfFirestopLabelSummaryModelAdapter: JsonAdapter<List<FirestopLabelSummaryModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      FirestopLabelSummaryModel::class.java), emptySet(), "items")

  override fun fromJson(reader: JsonReader): FirestopLabelsModel {
    var items: List<FirestopLabelSummaryModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null items array throws at once and a missing one throws after the object closes, so
        // an empty array is the way to express no items.
        0 -> items = listOfFirestopLabelSummaryModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FirestopLabelsModel(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FirestopLabelsModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfFirestopLabelSummaryModelAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  /**
   * 41 = 21 prefix characters + 19 for the class name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FirestopLabelsModel").append(')') }
}
