/*
 * Converts between JSON and CmSensorPropertyEnumModel, whose value, unit and hint parameters have
 * defaults. fromJson records in a bit mask which of those optional keys were present. When all
 * three were present, it calls the normal constructor. Otherwise it calls Kotlin's synthetic
 * defaults constructor through reflection, so the omitted fields take their declared defaults.
 * That constructor is looked up once and then reused through constructorRef.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CmSensorPropertyEnumModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmSensorPropertyEnumModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "value", "unit", "hint")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<CmSensorPropertyEnumModel>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CmSensorPropertyEnumModel").append(')') }

  override fun fromJson(reader: JsonReader): CmSensorPropertyEnumModel {
    var label: String? = null
    var value_: String? = null
    var unit: String? = null
    var hint: String? = null
    // Starts with every bit set: bit 1 stands for value, bit 2 for unit and bit 3 for hint. A bit
    // still set when the synthetic constructor runs makes it use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          label = stringAdapter.fromJson(reader)
          if (label == null) {
              throw Util.unexpectedNull("label", "label", reader)
          }
        }
        1 -> {
          value_ = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null counts as
          // present and is passed through rather than replaced by the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          unit = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          hint = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 is -1 with bits 1, 2 and 3 cleared, meaning all three optional keys appeared. For
    // example, JSON with only label and value leaves mask0 at 0xfffffffd, so this test fails and
    // the reflective path runs.
    if (mask0 == 0xfffffff1.toInt()) {
      return CmSensorPropertyEnumModel(
          label = label ?: throw Util.missingProperty("label", "label", reader),
          value = value_,
          unit = unit,
          hint = hint
      )
    }
    // The parameter types must match the synthetic constructor exactly: four Strings, then the Int
    // mask, then the DefaultConstructorMarker.
    val localConstructor = constructorRef ?:
        CmSensorPropertyEnumModel::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The trailing null fills the DefaultConstructorMarker slot; label is checked here because the
    // mask does not track it.
    return localConstructor.newInstance(
        label ?: throw Util.missingProperty("label", "label", reader),
        value_,
        unit,
        hint,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmSensorPropertyEnumModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value_.unit)
    writer.name("hint")
    nullableStringAdapter.toJson(writer, value_.hint)
    writer.endObject()
  }
}
