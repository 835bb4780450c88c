/*
 * Converts between JSON and CmSensorPropertyModel, passing strings, the Boolean flag and the
 * nested enum list to four delegate adapters fetched from Moshi at construction. fromJson gathers
 * each known key into a local nullable variable and skips unknown keys. After endObject it checks
 * that type, label and optional were present, then calls the constructor directly. No parameter
 * has a default, so unlike the enum adapter no bit mask or reflection is needed. toJson writes all
 * six keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CmSensorPropertyModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmSensorPropertyModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "label", "value",
      "reported", "optional", "enums")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  /**
   * The local optional in fromJson is declared Boolean? so that null can mark a key that never
   * appeared.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "optional")

  /**
   * Built from List<CmSensorPropertyEnumModel> as a parameterized type, so Moshi decodes each
   * element with whatever adapter it resolves for CmSensorPropertyEnumModel; the list itself may
   * be JSON null.
   */
  private val nullableListOfCmSensorPropertyEnumModelAdapter:
      JsonAdapter<List<CmSensorPropertyEnumModel>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CmSensorPropertyEnumModel::class.java), emptySet(),
      "enums")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CmSensorPropertyModel").append(')') }

  override fun fromJson(reader: JsonReader): CmSensorPropertyModel {
    var type: String? = null
    var label: String? = null
    var value_: String? = null
    var reported: String? = null
    var optional: Boolean? = null
    var enums: List<CmSensorPropertyEnumModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the options order: 0 type, 1 label, 2 value, 3 reported, 4 optional, 5
      // enums; -1 means an unknown key, which is skipped.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
              throw Util.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          label = stringAdapter.fromJson(reader)
          if (label == null) {
              throw Util.unexpectedNull("label", "label", reader)
          }
        }
        2 -> {
          value_ = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          reported = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          // JSON null for optional is rejected here, while false is a normal value; this is why
          // the later missing-property check can rely on null alone.
          optional = booleanAdapter.fromJson(reader)
          if (optional == null) {
              throw Util.unexpectedNull("optional", "optional", reader)
          }
        }
        5 -> {
          // An absent key and an explicit null both leave enums null, whereas an empty JSON array
          // gives an empty list.
          enums = nullableListOfCmSensorPropertyEnumModelAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    if (type == null) {
        throw Util.missingProperty("type", "type", reader)
    }
    if (label == null) {
        throw Util.missingProperty("label", "label", reader)
    }
    // These checks run only after the whole object is consumed and in this order, so an object
    // missing both label and optional reports label.
    if (optional == null) {
        throw Util.missingProperty("optional", "optional", reader)
    }
    return CmSensorPropertyModel(
        type = type,
        label = label,
        value = value_,
        reported = reported,
        optional = optional,
        enums = enums
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmSensorPropertyModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("reported")
    nullableStringAdapter.toJson(writer, value_.reported)
    writer.name("optional")
    booleanAdapter.toJson(writer, value_.optional)
    writer.name("enums")
    // A null enums list reaches the writer as a null value, and the writer's serializeNulls
    // setting decides whether the key is emitted.
    nullableListOfCmSensorPropertyEnumModelAdapter.toJson(writer, value_.enums)
    writer.endObject()
  }
}
