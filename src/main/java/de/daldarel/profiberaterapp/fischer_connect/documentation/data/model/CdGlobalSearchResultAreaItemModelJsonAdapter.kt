/*
 * Converts CdGlobalSearchResultAreaItemModel to and from a JSON object with four required string
 * fields, using Moshi. fromJson looks up each key in a prebuilt options table, keeps the decoded
 * values in local nullable variables, and builds the model only after the object closes, so an
 * absent field is caught at the end. toJson writes the same four names in the same order. One
 * shared string adapter decodes and encodes every field.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdGlobalSearchResultAreaItemModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CdGlobalSearchResultAreaItemModel>() {
  /**
   * Returns a label that wraps the model's name; the 55 passed to buildString only presizes the
   * builder and does not limit the text.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("CdGlobalSearchResultAreaItemModel")
      append(')')
  }

  /**
   * The position of each name here is the index selectName returns, so it must match the
   * when-branches in fromJson: "id" is 0 and "siteName" is 3. Any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "siteId", "siteName")

  /**
   * This adapter hands back null for a JSON null, which fromJson then rejects for every field,
   * because none of the four may be null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  public override fun fromJson(reader: JsonReader): CdGlobalSearchResultAreaItemModel {
    var id: String? = null
    var name: String? = null
    var siteId: String? = null
    var siteName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once with unexpectedNull, before the
        // missing-property checks after the loop run.
        0 -> id =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> siteId =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "siteId",
            reader)
        3 -> siteName =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteName", "siteName",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the next
          // pass of the loop starts at the next key.
          reader.skipValue()
        }
      }
    }
    // If a key appears twice, the later value has overwritten the earlier one by this point.
    reader.endObject()
    // A variable that is still null here means its key never appeared. The checks run in argument
    // order, so an object holding only "id" fails on "name".
    return CdGlobalSearchResultAreaItemModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        siteId = siteId ?: throw Util.missingProperty("siteId", "siteId", reader),
        siteName = siteName ?: throw Util.missingProperty("siteName", "siteName", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CdGlobalSearchResultAreaItemModel?): Unit
      {
    // A null model cannot be written directly; the caller has to use nullSafe() to get JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("siteId")
    stringAdapter.toJson(writer, value_.siteId)
    writer.name("siteName")
    stringAdapter.toJson(writer, value_.siteName)
    writer.endObject()
  }
}
