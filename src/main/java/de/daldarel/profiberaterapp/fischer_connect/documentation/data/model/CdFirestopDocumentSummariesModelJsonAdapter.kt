/*
 * Maps the document summaries JSON object to its model with Moshi. fromJson loops over the keys,
 * sending "siteRole" to a String adapter and "items" to a list adapter Moshi resolves for the
 * element type. Unknown keys are skipped, and both fields must be present and non-null. toJson
 * writes them back in the fixed order siteRole, then items.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdFirestopDocumentSummariesModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopDocumentSummariesModel>() {
  /**
   * Order fixes the selectName results: 0 for "siteRole" and 1 for "items", matching the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("siteRole", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "siteRole")

  /**
   * The parameterized List type lets Moshi supply an adapter that decodes each array element as a
   * summary item.
   */
  private val itemsAdapter: JsonAdapter<List<CdFirestopDocumentSummaryItemModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CdFirestopDocumentSummaryItemModel::class.java), emptySet(), "items")

  /**
   * 21 characters of prefix plus the 32-character model name plus ")" give 54.
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("CdFirestopDocumentSummariesModel").append(')')
  }

  public override fun fromJson(reader: JsonReader): CdFirestopDocumentSummariesModel {
    var siteRole: String? = null
    var items: List<CdFirestopDocumentSummaryItemModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> siteRole = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteRole",
            "siteRole", reader)
        // A JSON null here throws, but an empty array passes and yields an empty list.
        1 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run only after the loop, so an object carrying only "siteRole" fails here with
    // missingProperty for "items".
    return CdFirestopDocumentSummariesModel(
        siteRole = siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CdFirestopDocumentSummariesModel?) {
    // Null input is refused; wrap the adapter with nullSafe() to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("siteRole")
    stringAdapter.toJson(writer, value_.siteRole)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
