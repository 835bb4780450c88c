/*
 * Reads and writes a MortarFixComputeCartridgeAccessoryModel as one JSON object through Moshi.
 * fromJson matches each key to an index in the options table and stores its value in a nullable
 * local. It builds the model only after endObject, so the order of keys in the input does not
 * matter. toJson writes the six keys in a fixed order. The Boolean and String adapters are fetched
 * once from the given Moshi instance when the adapter is constructed.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MortarFixComputeCartridgeAccessoryModelJsonAdapter(moshi: Moshi) :
  JsonAdapter<MortarFixComputeCartridgeAccessoryModel>() {
  /**
   * Positions in this list are the branch numbers in fromJson's when, so reordering the names
   * would send values to the wrong fields.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("existsInPoc", "articleNumber", "name", "pictureUrl",
      "marketingClaim", "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "existsInPoc")

  /**
   * Used for all three optional String fields: articleNumber, pictureUrl and marketingClaim.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "articleNumber")

  /**
   * Used for name and type; fromJson itself rejects a null result for those fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("MortarFixComputeCartridgeAccessoryModel")
      append(')')
     }

  override fun fromJson(reader: JsonReader): MortarFixComputeCartridgeAccessoryModel {
    // Null means the key has not been seen yet. If a required field is still null after the loop,
    // missingProperty is thrown, while an explicit JSON null for it throws unexpectedNull as soon
    // as it is read.
    var existsInPoc: Boolean? = null
    var articleNumber: String? = null
    var name: String? = null
    var pictureUrl: String? = null
    var marketingClaim: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 if the key is unknown; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must also be skipped so that the reader stands at the next name.
          reader.skipValue()
        }
        0 -> existsInPoc = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "existsInPoc", "existsInPoc", reader)
        1 -> articleNumber = nullableStringAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> pictureUrl = nullableStringAdapter.fromJson(reader)
        4 -> marketingClaim = nullableStringAdapter.fromJson(reader)
        5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
      }
    }
    reader.endObject()
    return MortarFixComputeCartridgeAccessoryModel(
        existsInPoc = existsInPoc ?: throw Util.missingProperty("existsInPoc", "existsInPoc", reader),
        articleNumber = articleNumber,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        pictureUrl = pictureUrl,
        marketingClaim = marketingClaim,
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MortarFixComputeCartridgeAccessoryModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("existsInPoc")
    booleanAdapter.toJson(writer, value_.existsInPoc)
    writer.name("articleNumber")
    nullableStringAdapter.toJson(writer, value_.articleNumber)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("pictureUrl")
    nullableStringAdapter.toJson(writer, value_.pictureUrl)
    writer.name("marketingClaim")
    nullableStringAdapter.toJson(writer, value_.marketingClaim)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
