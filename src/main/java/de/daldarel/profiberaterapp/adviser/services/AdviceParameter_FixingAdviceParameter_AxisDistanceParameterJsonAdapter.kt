/*
 * Reads and writes an AxisDistanceParameter as a JSON object with a single optional decimal under
 * the capitalised key "Min". Decoding opens the object, checks each name against the one option,
 * decodes a match through the shared BigDecimal adapter, discards other members, and closes the
 * object before constructing the result. Encoding rejects null input and writes the same key, so a
 * written object decodes back to an equal min.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter.FixingAdviceParameter
import java.math.BigDecimal

public class AdviceParameter_FixingAdviceParameter_AxisDistanceParameterJsonAdapter(moshi: Moshi) :
    JsonAdapter<FixingAdviceParameter.AxisDistanceParameter>() {
  /**
   * Only the exact spelling "Min" matches; a lowercase "min" is treated as unknown.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Min")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "min")

  public override fun toString(): String =
      buildString(81) {
          append("GeneratedJsonAdapter(").append("AdviceParameter.FixingAdviceParameter.AxisDistanceParameter").append(')')
        }

  public override fun fromJson(reader: JsonReader): FixingAdviceParameter.AxisDistanceParameter {
    // Remains null if "Min" never appears; a repeated key overwrites the earlier value.
    var min: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          // The name and its value must both be skipped, or the next loop turn would meet a value
          // where a name is expected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FixingAdviceParameter.AxisDistanceParameter(
        min = min,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FixingAdviceParameter.AxisDistanceParameter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keeping this key identical to the options entry lets fromJson read back what is written
    // here.
    writer.name("Min")
    nullableBigDecimalAdapter.toJson(writer, value_.min)
    writer.endObject()
  }
}
