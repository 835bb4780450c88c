/*
 * Reads and writes CmcdPlanLocationModel as a JSON object holding two numeric coordinates, x and
 * y. One Double adapter handles both. Parsing collects them in any key order, drops unknown keys,
 * and throws if either coordinate is absent or null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [CmcdPlanLocationModel].
 */
class CmcdPlanLocationModelJsonAdapter(moshi: Moshi) : JsonAdapter<CmcdPlanLocationModel>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("x", "y")

  private val doubleAdapter: JsonAdapter<Double> =
    moshi.adapter(Double::class.java, emptySet(), "x")

  override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(").append("CmcdPlanLocationModel").append(')') }

  override fun fromJson(reader: JsonReader): CmcdPlanLocationModel {
    var x_: Double? = null
    var y_: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"y":2.5,"x":1.0} fills y_ first and then x_, yielding x=1.0 and y=2.5.
        0 -> x_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        1 -> y_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the presence checks, so a missing coordinate is reported only after
    // the whole object has been consumed.
    reader.endObject()
    return CmcdPlanLocationModel(
      x = x_ ?: throw Util.missingProperty("x", "x", reader),
      y = y_ ?: throw Util.missingProperty("y", "y", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmcdPlanLocationModel?) {
    // Writing always emits x before y, regardless of the order in which they were read.
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("x")
    doubleAdapter.toJson(writer, value_.x)
    writer.name("y")
    doubleAdapter.toJson(writer, value_.y)
    writer.endObject()
  }
}
