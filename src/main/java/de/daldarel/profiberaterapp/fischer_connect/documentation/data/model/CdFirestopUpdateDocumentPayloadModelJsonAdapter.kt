/*
 * Converts CdFirestopUpdateDocumentPayloadModel to and from a JSON object holding two arrays,
 * properties and productIds. Each array goes through a list adapter built from a parameterized
 * List type, so Moshi resolves the element adapter for DocumentPropertyModel or String. fromJson
 * accepts keys in any order, skips unknown ones and throws for a null or absent array. toJson
 * writes properties first, then productIds.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

class CdFirestopUpdateDocumentPayloadModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdFirestopUpdateDocumentPayloadModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("properties", "productIds")

  /**
   * Types.newParameterizedType keeps the element type that List::class.java alone would lose, so
   * Moshi picks the right adapter for each element.
   */
  private val listOfDocumentPropertyModelAdapter: JsonAdapter<List<DocumentPropertyModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DocumentPropertyModel::class.java),
      emptySet(), "properties")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "productIds")

  /**
   * 58 is the exact label length: 21 for the prefix, 36 for the model name and 1 for the
   * parenthesis.
   */
  override fun toString(): String =
      buildString(58) {
        append("GeneratedJsonAdapter(").append("CdFirestopUpdateDocumentPayloadModel").
        append(')')
      }

  override fun fromJson(reader: JsonReader): CdFirestopUpdateDocumentPayloadModel {
    var properties: List<DocumentPropertyModel>? = null
    var productIds: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and yields an empty list; only a JSON null is rejected here.
        0 -> properties = listOfDocumentPropertyModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("properties", "properties", reader)
        1 -> productIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "productIds", "productIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either list still being null means its key never appeared, which throws instead of
    // defaulting to an empty list.
    return CdFirestopUpdateDocumentPayloadModel(
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
        productIds = productIds ?: throw Util.missingProperty("productIds", "productIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CdFirestopUpdateDocumentPayloadModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("properties")
    listOfDocumentPropertyModelAdapter.toJson(writer, value_.properties)
    writer.name("productIds")
    listOfStringAdapter.toJson(writer, value_.productIds)
    writer.endObject()
  }
}
