/*
 * Reads and writes AvailableRetailer as a JSON object with capitalised keys, mapping Id, UpdatedBy
 * and UpdatedAt onto the properties id, updatedBy and updatedAt. Id is optional and the other two
 * are required. toJson writes all three keys in the order of options.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AvailableRetailerJsonAdapter(moshi: Moshi) : JsonAdapter<AvailableRetailer>() {
  /**
   * Names are matched exactly, so a lower-case "id" does not match "Id" and is skipped as an
   * unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "UpdatedBy", "UpdatedAt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Shared by updatedBy and updatedAt, both of which are required.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "updatedBy")

  override fun fromJson(reader: JsonReader): AvailableRetailer {
    var id: String? = null
    var updatedBy: String? = null
    var updatedAt: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        // Error messages carry both the property name and the JSON key, here updatedBy and
        // UpdatedBy, because the two differ in case.
        1 -> updatedBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedBy",
            "UpdatedBy", reader)
        2 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
            "UpdatedAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent Id leaves id null. An absent UpdatedBy or UpdatedAt throws here.
    return AvailableRetailer(
        id = id,
        updatedBy = updatedBy ?: throw Util.missingProperty("updatedBy", "UpdatedBy", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "UpdatedAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AvailableRetailer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("UpdatedBy")
    stringAdapter.toJson(writer, value_.updatedBy)
    writer.name("UpdatedAt")
    stringAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }

  /**
   * The capacity of 39 is 21 characters of prefix, 17 for AvailableRetailer and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AvailableRetailer").append(')') }
}
