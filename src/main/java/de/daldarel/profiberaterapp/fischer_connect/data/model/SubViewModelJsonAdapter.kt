/*
 * Maps a JSON object to SubViewModel and back with Moshi. Keys are matched by their position in
 * options. Values are parsed by a list adapter and a single String adapter and collected into
 * nullable locals, which are checked after the object closes. All three properties are required
 * and must be non-null. Unknown keys are skipped, and toJson writes items, subTitle and title in
 * that order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class SubViewModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubViewModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "subTitle", "title")

  /**
   * Built from the parameterized type List<NavigationItemModel>, so each array element is parsed
   * by the adapter Moshi resolves for NavigationItemModel.
   */
  private val listOfNavigationItemModelAdapter:
      JsonAdapter<List<NavigationItemModel>> =
      moshi.adapter<List<NavigationItemModel>>(Types.newParameterizedType(List::class.java,
      NavigationItemModel::class.java), emptySet(), "items")

  /**
   * Serves both subTitle and title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "subTitle")

  override fun fromJson(reader: JsonReader): SubViewModel {
    var items: List<NavigationItemModel>? = null
    var subTitle: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty array gives an empty list, which is accepted; only a JSON null here or a
          // missing "items" key fails.
          items = listOfNavigationItemModelAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("items", "items", reader)
        }
        1 -> {
          subTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTitle",
              "subTitle", reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key has already overwritten the earlier value, so the last occurrence of each key
    // is the one used.
    return SubViewModel(
        items = items ?: throw Util.missingProperty("items", "items", reader),
        subTitle = subTitle ?: throw Util.missingProperty("subTitle", "subTitle", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SubViewModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfNavigationItemModelAdapter.toJson(writer, value.items)
    writer.name("subTitle")
    stringAdapter.toJson(writer, value.subTitle)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SubViewModel)"
}
