/*
 * Reads and writes SensorPropertyModel.SelectProperty as a JSON object with the keys label, value,
 * reported, optional and enums. Each value goes through a delegate adapter fetched once from the
 * Moshi instance. fromJson keeps the fields in locals and builds the object only after the whole
 * JSON object is consumed, while toJson writes the same five keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SensorPropertyModel_SelectPropertyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorPropertyModel.SelectProperty>() {
  /**
   * Key order here sets the indexes that selectName returns in fromJson: label is 0 and enums is
   * 4. A new key must be added here and matched by a new branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "value", "reported",
      "optional", "enums")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  /**
   * One nullable-string adapter serves both value and reported.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "optional")

  private val nullableListOfEnumPropertyAdapter: JsonAdapter<List<SensorPropertyModel.EnumProperty>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      SensorPropertyModel.EnumProperty::class.java), emptySet(), "enums")

  override fun toString(): String = "GeneratedJsonAdapter(SensorPropertyModel.SelectProperty)"

  override fun fromJson(reader: JsonReader): SensorPropertyModel.SelectProperty {
    var label: String? = null
    var value: String? = null
    var reported: String? = null
    var optional: Boolean? = null
    var enums: List<SensorPropertyModel.EnumProperty>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key. A key that appears
      // twice overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit JSON null for label fails here, with a different error from a label that is
        // absent, which fails after the loop.
        0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        1 -> value = nullableStringAdapter.fromJson(reader)
        2 -> reported = nullableStringAdapter.fromJson(reader)
        3 -> optional = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optional",
            "optional", reader)
        4 -> enums = nullableListOfEnumPropertyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested arrays or objects, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only here, after endObject: label and optional must have been
    // read, while value, reported and enums fall back to null. For example,
    // {"label":"Mode","optional":false} yields value, reported and enums all null.
    return SensorPropertyModel.SelectProperty(
        label = label ?: throw Util.missingProperty("label", "label", reader),
        value = value,
        reported = reported,
        optional = optional ?: throw Util.missingProperty("optional", "optional", reader),
        enums = enums
    )
  }

  /**
   * value_ must be non-null. Null fields are handed to their adapters here rather than skipped.
   */
  override fun toJson(writer: JsonWriter, value_: SensorPropertyModel.SelectProperty?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("reported")
    nullableStringAdapter.toJson(writer, value_.reported)
    writer.name("optional")
    booleanAdapter.toJson(writer, value_.optional)
    writer.name("enums")
    nullableListOfEnumPropertyAdapter.toJson(writer, value_.enums)
    writer.endObject()
  }
}
