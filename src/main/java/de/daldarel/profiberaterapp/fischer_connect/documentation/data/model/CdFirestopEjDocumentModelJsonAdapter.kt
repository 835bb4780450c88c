/*
 * Converts CdFirestopEjDocumentModel to and from a JSON object with the keys "id" and "layout".
 * The nested layout object is handed to the adapter that the supplied Moshi instance provides for
 * CmcdSectionLayoutModel. fromJson collects both values in any key order and builds the model only
 * after the object is closed, while toJson writes them back in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel

class CdFirestopEjDocumentModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdFirestopEjDocumentModel>() {
  /**
   * selectName returns the position of a matched key in this list, so this order must match the
   * when branches in fromJson: 0 is id and 1 is layout.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "layout")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val cmcdSectionLayoutModelAdapter: JsonAdapter<CmcdSectionLayoutModel> =
      moshi.adapter(CmcdSectionLayoutModel::class.java, emptySet(), "layout")

  override fun toString(): String = "GeneratedJsonAdapter(CdFirestopEjDocumentModel)"

  override fun fromJson(reader: JsonReader): CdFirestopEjDocumentModel {
    var id: String? = null
    var layout: CmcdSectionLayoutModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null for either key
      // throws at once instead of being stored.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> layout = cmcdSectionLayoutModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("layout", "layout", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Name and value are both consumed, so an extra key such as "version" is ignored and the
          // loop moves on to the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is still null here and throws missingProperty, for example an
    // object that holds only "id".
    return CdFirestopEjDocumentModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        layout = layout ?: throw Util.missingProperty("layout", "layout", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CdFirestopEjDocumentModel?) {
    if (value_ == null) {
      // Writing a null document is refused; a caller holding a nullable value must wrap this
      // adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("layout")
    cmcdSectionLayoutModelAdapter.toJson(writer, value_.layout)
    writer.endObject()
  }
}
