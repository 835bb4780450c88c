/*
 * Converts SectionModel to and from a JSON object with the keys title and items. fromJson reads
 * the keys once each, matches them against options and hands each value to that field's adapter,
 * then builds the model after endObject. toJson writes both keys in a fixed order through the same
 * two adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SectionModelJsonAdapter(moshi: Moshi) : JsonAdapter<SectionModel>() {
  /**
   * The index order sets the when branches in fromJson: 0 is title, 1 is items.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val listOfListOfItemModelAdapter: JsonAdapter<List<List<ItemModel>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, ItemModel::class.java)), emptySet(), "items")

  public override fun fromJson(reader: JsonReader): SectionModel? {
    var title: String? = null
    var items: List<List<ItemModel>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        // An explicit JSON null for title throws here, before the rest of the object is read.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> items = listOfListOfItemModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws missingProperty, so input {"title":"A"} fails on items.
    return SectionModel(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SectionModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("items")
    listOfListOfItemModelAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  /**
   * A capacity of 34 matches the exact text length: 21 + 12 + 1.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SectionModel").append(')') }
}
