/*
 * Converts CmAreaListModel to and from a JSON object with the keys siteRole and areas. fromJson
 * collects both values in one pass and skips unknown keys. It then requires both: a key that is
 * absent or null throws instead of yielding a model. The areas value goes through a list adapter
 * that Moshi supplies for List<CmAreaListItemModel>. toJson writes siteRole and then areas.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [CmAreaListModel].
 */
public class CmAreaListModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmAreaListModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("siteRole", "areas")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "siteRole")

  /**
   * Requested with a parameterized List type so that Moshi keeps the element type; a raw List
   * class would lose it.
   */
  private val listOfCmAreaListItemModelAdapter: JsonAdapter<List<CmAreaListItemModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CmAreaListItemModel::class.java),
      emptySet(), "areas")

  /**
   * 37 is the length of the result: a 21-character prefix, the 15-character type name and the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CmAreaListModel").append(')') }

  public override fun fromJson(reader: JsonReader): CmAreaListModel {
    var siteRole: String? = null
    var areas: List<CmAreaListItemModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> siteRole = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("siteRole", "siteRole", reader)
        // An empty JSON array is accepted as an empty list; only a null result or an absent key is
        // rejected.
        1 -> areas = listOfCmAreaListItemModelAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("areas", "areas", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CmAreaListModel(
        siteRole = siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
        areas = areas ?: throw Util.missingProperty("areas", "areas", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CmAreaListModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("siteRole")
    stringAdapter.toJson(writer, value_.siteRole)
    writer.name("areas")
    listOfCmAreaListItemModelAdapter.toJson(writer, value_.areas)
    writer.endObject()
  }
}
