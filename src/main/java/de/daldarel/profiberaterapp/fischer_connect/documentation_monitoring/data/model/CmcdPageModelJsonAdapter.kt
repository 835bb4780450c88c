/*
 * Converts CmcdPageModel to and from a JSON object with keys type, title and sections. fromJson
 * collects the keys in any order into nullable locals, skips unknown keys, and builds the model
 * only after the object closes. So an absent key throws missingProperty, while an explicit null
 * throws unexpectedNull. toJson writes the three keys in a fixed order. One string adapter serves
 * both type and title, and sections go through Moshi's adapter for List<CmcdSectionModel>.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [CmcdPageModel].
 */
class CmcdPageModelJsonAdapter(moshi: Moshi) : JsonAdapter<CmcdPageModel>() {
  /**
   * selectName returns the index of the matching name in this list, so branches 0, 1 and 2 below
   * must keep this order.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("type", "title", "sections")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "type")

  private val listOfCmcdSectionModelAdapter: JsonAdapter<List<CmcdSectionModel>> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, CmcdSectionModel::class.java),
      emptySet(),
      "sections",
    )

  override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("CmcdPageModel").append(')') }

  override fun fromJson(reader: JsonReader): CmcdPageModel {
    var type: String? = null
    var title: String? = null
    var sections: List<CmcdSectionModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        2 -> sections = listOfCmcdSectionModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections", "sections", reader)
        -1 -> {
          // On -1, selectName has not consumed the unknown name, so both the name and its value
          // are skipped to keep the reader aligned.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CmcdPageModel(
      type = type ?: throw Util.missingProperty("type", "type", reader),
      title = title ?: throw Util.missingProperty("title", "title", reader),
      sections = sections ?: throw Util.missingProperty("sections", "sections", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmcdPageModel?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("sections")
    listOfCmcdSectionModelAdapter.toJson(writer, value_.sections)
    writer.endObject()
  }
}
