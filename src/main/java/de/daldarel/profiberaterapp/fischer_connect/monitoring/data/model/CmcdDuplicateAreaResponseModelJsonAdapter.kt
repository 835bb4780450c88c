/*
 * Reads and writes CmcdDuplicateAreaResponseModel as a JSON object whose areaIds key holds an
 * array of strings. A List<String> adapter does the per-element work, so this class only walks the
 * object and skips other keys. It also checks that areaIds is present and not null before building
 * the model.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CmcdDuplicateAreaResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmcdDuplicateAreaResponseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("areaIds")

  /**
   * Types.newParameterizedType keeps the String element type, which List::class.java alone would
   * not carry.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "areaIds")

  /**
   * The capacity of 52 equals 21 prefix characters, 30 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CmcdDuplicateAreaResponseModel").append(')') }

  override fun fromJson(reader: JsonReader): CmcdDuplicateAreaResponseModel {
    var areaIds: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          areaIds = listOfStringAdapter.fromJson(reader)
          // Only a null array is refused here; an empty array is accepted and gives an empty list.
          if (areaIds == null) {
            throw Util.unexpectedNull("areaIds", "areaIds", reader)
          }
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CmcdDuplicateAreaResponseModel(
        areaIds = areaIds ?: throw Util.missingProperty("areaIds", "areaIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CmcdDuplicateAreaResponseModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("areaIds")
    listOfStringAdapter.toJson(writer, value.areaIds)
    writer.endObject()
  }
}
