/*
 * Reads and writes a ComponentThicknessParameter as a JSON object holding one optional decimal
 * under the capitalised key "Min". On reading, each name is compared with the single option and a
 * match is decoded through the BigDecimal adapter obtained from Moshi at construction. Every other
 * member is skipped, and the object is closed before the result is built. Writing refuses null and
 * outputs the same key, keeping round trips consistent.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter.FixingAdviceParameter
import java.math.BigDecimal

public class AdviceParameter_FixingAdviceParameter_ComponentThicknessParameterJsonAdapter(moshi: Moshi) :
    JsonAdapter<FixingAdviceParameter.ComponentThicknessParameter>() {
  /**
   * Exact match only; {"min":10} is skipped and leaves min null.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Min")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "min")

  public override fun toString(): String =
      buildString(87) {
          append("GeneratedJsonAdapter(").append("AdviceParameter.FixingAdviceParameter.ComponentThicknessParameter").append(')')
        }

  public override fun fromJson(reader: JsonReader): FixingAdviceParameter.ComponentThicknessParameter {
    var min: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here is passed to the adapter, which may yield null rather than failing.
        0 -> min = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object is valid input and yields a parameter with min null.
    return FixingAdviceParameter.ComponentThicknessParameter(
        min = min,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FixingAdviceParameter.ComponentThicknessParameter?) {
    if (value_ == null) {
      // Null facets are refused; wrap with nullSafe() to write null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Min")
    nullableBigDecimalAdapter.toJson(writer, value_.min)
    writer.endObject()
  }
}
