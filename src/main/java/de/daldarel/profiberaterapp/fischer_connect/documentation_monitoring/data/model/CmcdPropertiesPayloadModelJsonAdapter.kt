/*
 * Serializes the single-key wrapper {"properties": [...]}, handing the array to Moshi's adapter
 * for List<DocumentPropertyModel>, which defers each element to the adapter for
 * DocumentPropertyModel. Reading requires the properties key with a non-null array. Other keys are
 * skipped, and an empty array is accepted and yields an empty list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [CmcdPropertiesPayloadModel].
 */
class CmcdPropertiesPayloadModelJsonAdapter(moshi: Moshi) : JsonAdapter<CmcdPropertiesPayloadModel>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("properties")

  /**
   * Types.newParameterizedType keeps the element type that List::class.java alone would erase, so
   * Moshi can resolve an adapter for each element.
   */
  private val listOfDocumentPropertyModelAdapter: JsonAdapter<List<DocumentPropertyModel>> =
    moshi.adapter(
      Types.newParameterizedType(
        List::class.java,
        DocumentPropertyModel::class.java,
      ),
      emptySet(),
      "properties",
    )

  override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(").append("CmcdPropertiesPayloadModel").append(')') }

  override fun fromJson(reader: JsonReader): CmcdPropertiesPayloadModel {
    var properties_: List<DocumentPropertyModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated properties key overwrites the earlier list; only the last one survives.
        0 -> properties_ = listOfDocumentPropertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties", "properties", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CmcdPropertiesPayloadModel(
      properties = properties_ ?: throw Util.missingProperty("properties", "properties", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmcdPropertiesPayloadModel?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("properties")
    listOfDocumentPropertyModelAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }
}
