/*
 * Converts between a JSON object and a CdSiteSummariesModel, which holds a global role string and
 * a list of site summaries. The list is handled by an adapter Moshi builds for
 * List<CdSiteSummariesItemModel>, which reads and writes each element with the item adapter. Both
 * keys are required and must not be null, and unknown keys are skipped.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * See [GeneratedJsonAdapter annotation][com.squareup.moshi.JsonClass.generateAdapter] to learn how
 * this code is generated and how to turn it off.
 */
internal class CdSiteSummariesModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdSiteSummariesModel>() {
  /**
   * Index 0 and index 1 of this list must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("globalUserRole", "sites")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "globalUserRole")

  /**
   * The parameterized type keeps the element type, which List::class.java alone would lose, so
   * Moshi can pick an element adapter for CdSiteSummariesItemModel.
   */
  private val listOfCdSiteSummariesItemModelAdapter:
      JsonAdapter<List<CdSiteSummariesItemModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, CdSiteSummariesItemModel::class.java), emptySet(), "sites")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CdSiteSummariesModel").append(')') }

  override fun fromJson(reader: JsonReader): CdSiteSummariesModel {
    reader.beginObject()
    var globalUserRole: String? = null
    var sites: List<CdSiteSummariesItemModel>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> globalUserRole = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("globalUserRole", "globalUserRole", reader)
        // An empty array is accepted. Any failure in a single element, such as a missing field,
        // propagates and aborts the whole parse.
        1 -> sites = listOfCdSiteSummariesItemModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sites", "sites", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key never appeared, missingProperty is thrown instead of returning a partial
    // model.
    return CdSiteSummariesModel(
        globalUserRole = globalUserRole ?: throw Util.missingProperty("globalUserRole",
            "globalUserRole", reader),
        sites = sites ?: throw Util.missingProperty("sites", "sites", reader)
    )
  }

  /**
   * Null values are rejected, as in the item adapter.
   */
  override fun toJson(writer: JsonWriter, value_: CdSiteSummariesModel?) {
      if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("globalUserRole")
    stringAdapter.toJson(writer, value_.globalUserRole)
    writer.name("sites")
    // The list is written as a JSON array, with each element serialized in turn by the item
    // adapter.
    listOfCdSiteSummariesItemModelAdapter.toJson(writer, value_.sites)
    writer.endObject()
  }
}
