/*
 * Maps the summary wrapper to a JSON object whose single "items" key holds an array of entries.
 * The list adapter built here parses and writes each array element with the adapter Moshi resolves
 * for CdFirestopEjDocumentSummaryItemModel. Because of this, a malformed entry anywhere in the
 * array fails the whole summary.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdFirestopEjDocumentSummaryModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdFirestopEjDocumentSummaryModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * newParameterizedType is needed because List<CdFirestopEjDocumentSummaryItemModel> cannot be
   * named as a plain Class, and without it Moshi would not know the element type.
   */
  private val listOfCdFirestopEjDocumentSummaryItemModelAdapter: JsonAdapter<List<CdFirestopEjDocumentSummaryItemModel>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      CdFirestopEjDocumentSummaryItemModel::class.java), emptySet(), "items")

  override fun toString(): String = "GeneratedJsonAdapter(CdFirestopEjDocumentSummaryModel)"

  override fun fromJson(reader: JsonReader): CdFirestopEjDocumentSummaryModel {
    var items: List<CdFirestopEjDocumentSummaryItemModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array gives an empty list and is accepted; only a JSON null for "items" throws
        // here.
        0 -> items =
            listOfCdFirestopEjDocumentSummaryItemModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("items", "items", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without "items", such as {}, throws instead of producing an empty summary.
    return CdFirestopEjDocumentSummaryModel(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CdFirestopEjDocumentSummaryModel?) {
    if (value_ == null) {
      // A null summary cannot be written unless the adapter is wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfCdFirestopEjDocumentSummaryItemModelAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
