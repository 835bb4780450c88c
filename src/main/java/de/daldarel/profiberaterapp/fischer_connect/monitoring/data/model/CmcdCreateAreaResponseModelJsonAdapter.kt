/*
 * Reads and writes CmcdCreateAreaResponseModel as a JSON object with one required string key,
 * areaId. fromJson keeps the value in a nullable local and skips every other key. After endObject
 * it either builds the model or throws because areaId was absent. toJson writes only that single
 * key.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmcdCreateAreaResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmcdCreateAreaResponseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("areaId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "areaId")

  /**
   * The capacity of 49 is exact: 21 for the prefix, 27 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CmcdCreateAreaResponseModel").append(')') }

  override fun fromJson(reader: JsonReader): CmcdCreateAreaResponseModel {
    var areaId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          areaId = stringAdapter.fromJson(reader)
          // A JSON null for areaId fails here, while a missing key fails only when the model is
          // built below.
          if (areaId == null) {
            throw Util.unexpectedNull("areaId", "areaId", reader)
          }
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CmcdCreateAreaResponseModel(
        areaId = areaId ?: throw Util.missingProperty("areaId", "areaId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CmcdCreateAreaResponseModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("areaId")
    stringAdapter.toJson(writer, value.areaId)
    writer.endObject()
  }
}
