/*
 * Maps an EdgeDistanceParameter to a JSON object with two optional decimals, "Min" and "Max", and
 * back. A single BigDecimal adapter from Moshi decodes and encodes both fields. The read loop
 * accepts the keys in any order, skips unmatched members, and builds the parameter only after the
 * object is closed. Values pass through as read, with no check that min stays at or below max.
 * Writing emits "Min" first, then "Max".
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter.FixingAdviceParameter
import java.math.BigDecimal

public class AdviceParameter_FixingAdviceParameter_EdgeDistanceParameterJsonAdapter(moshi: Moshi) :
    JsonAdapter<FixingAdviceParameter.EdgeDistanceParameter>() {
  /**
   * The option positions set the branch numbers below: "Min" is 0 and "Max" is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Min", "Max")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "min")

  public override fun toString(): String =
      buildString(81) {
          append("GeneratedJsonAdapter(").append("AdviceParameter.FixingAdviceParameter.EdgeDistanceParameter").append(')')
        }

  public override fun fromJson(reader: JsonReader): FixingAdviceParameter.EdgeDistanceParameter {
    var min: BigDecimal? = null
    // If "Max" is missing, max stays null; {"Min":5,"Max":5} sets both to 5.
    var max: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = nullableBigDecimalAdapter.fromJson(reader)
        1 -> max = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          // Unknown or differently cased names are consumed with their values so reading continues
          // at the next member.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FixingAdviceParameter.EdgeDistanceParameter(
        min = min,
        max = max,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FixingAdviceParameter.EdgeDistanceParameter?) {
    // Throws on a null facet rather than writing JSON null; wrap with nullSafe() to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Min")
    nullableBigDecimalAdapter.toJson(writer, value_.min)
    // Uses the same capitalised key that the options match, so fromJson reads it back.
    writer.name("Max")
    nullableBigDecimalAdapter.toJson(writer, value_.max)
    writer.endObject()
  }
}
