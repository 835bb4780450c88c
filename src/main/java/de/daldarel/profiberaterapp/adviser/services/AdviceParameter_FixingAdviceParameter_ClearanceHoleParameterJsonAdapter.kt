/*
 * Converts a ClearanceHoleParameter to and from a JSON object with two optional decimals under the
 * capitalised keys "Min" and "Max". The read loop decodes each matched key through one shared
 * BigDecimal adapter, whatever its position in the object, and skips unmatched members. It must
 * finish with endObject before the parameter is built. Writing emits "Min" then "Max" with the
 * same adapter, so the two directions agree on key spelling.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter.FixingAdviceParameter
import java.math.BigDecimal

public class AdviceParameter_FixingAdviceParameter_ClearanceHoleParameterJsonAdapter(moshi: Moshi) :
    JsonAdapter<FixingAdviceParameter.ClearanceHoleParameter>() {
  /**
   * Index 0 is "Min" and index 1 is "Max"; matching is exact, so lowercase keys read as unknown.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Min", "Max")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "min")

  public override fun toString(): String =
      buildString(82) {
          append("GeneratedJsonAdapter(").append("AdviceParameter.FixingAdviceParameter.ClearanceHoleParameter").append(')')
        }

  public override fun fromJson(reader: JsonReader): FixingAdviceParameter.ClearanceHoleParameter {
    var min: BigDecimal? = null
    // Both bounds start null and are set independently; {"Max":8} gives min null and max 8.
    var max: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = nullableBigDecimalAdapter.fromJson(reader)
        1 -> max = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          // Unknown members are discarded whole, name and value, so they never reach the result.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FixingAdviceParameter.ClearanceHoleParameter(
        min = min,
        max = max,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FixingAdviceParameter.ClearanceHoleParameter?) {
    // Null is rejected instead of written; nullSafe() is needed for nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Min")
    nullableBigDecimalAdapter.toJson(writer, value_.min)
    // Written after "Min"; fromJson does not depend on this order.
    writer.name("Max")
    nullableBigDecimalAdapter.toJson(writer, value_.max)
    writer.endObject()
  }
}
