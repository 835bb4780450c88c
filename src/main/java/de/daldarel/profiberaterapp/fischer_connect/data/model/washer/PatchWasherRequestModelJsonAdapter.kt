/*
 * Converts PatchWasherRequestModel to and from a JSON object with two optional keys: name as a
 * string, and poi as a nested object handled by the PoiModel adapter that the given Moshi instance
 * provides. An absent key leaves its field null, so an empty object parses into a model with both
 * fields null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.daldarel.profiberaterapp.fischer_connect.data.model.PoiModel

class PatchWasherRequestModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PatchWasherRequestModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "poi")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * The PoiModel adapter is resolved once here, so a type Moshi cannot handle fails at
   * construction rather than on first use.
   */
  private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> = moshi.adapter(PoiModel::class.java,
      emptySet(), "poi")

  override fun fromJson(reader: JsonReader): PatchWasherRequestModel {
    var name: String? = null
    var poi: PoiModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> poi = nullablePoiModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PatchWasherRequestModel(
        name = name,
        poi = poi
    )
  }

  /**
   * Both keys are always named, and a null value is omitted only when the writer's serializeNulls
   * setting is off.
   */
  override fun toJson(writer: JsonWriter, value_: PatchWasherRequestModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("poi")
    nullablePoiModelAdapter.toJson(writer, value_.poi)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PatchWasherRequestModel").append(')')
    }
}
