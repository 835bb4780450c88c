/*
 * Reads and writes Record as a JSON object with two required strings under the keys ID and Type,
 * mapped to the properties id and type. Unknown keys are skipped, and toJson writes ID and then
 * Type.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecordJsonAdapter(moshi: Moshi) : JsonAdapter<Record>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ID", "Type")

  /**
   * A single String adapter serves both fields. The "id" label passed here does not stop type from
   * using it too.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Keys may come in either order, and a repeated key keeps its last value. For example,
   * {"Type":"x","ID":"1","ID":"2"} gives id "2" and type "x".
   */
  override fun fromJson(reader: JsonReader): Record {
    var id: String? = null
    var type: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "ID", reader)
        }

        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "Type", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Record(
        id = id ?: throw Util.missingProperty("id", "ID", reader),
        type = type ?: throw Util.missingProperty("type", "Type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Record?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ID")
    stringAdapter.toJson(writer, value_.id)
    writer.name("Type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * The capacity of 28 is 21 characters of prefix, 6 for Record and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Record").append(')') }
}
