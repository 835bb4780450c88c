/*
 * Maps a PipeDiameterFacet to a JSON object with two optional decimals, "min" and "max", and back.
 * One BigDecimal adapter from Moshi serves both fields. The read loop consumes names in any order,
 * matching each to its position in the options list, and skips anything else. It then ends the
 * object and builds the facet. Writing always emits "min" before "max".
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter.FirestopAdviseFacet
import java.math.BigDecimal

public class AdviceParameter_FirestopAdviseFacet_PipeDiameterFacetJsonAdapter(moshi: Moshi) :
    JsonAdapter<FirestopAdviseFacet.PipeDiameterFacet>() {
  /**
   * selectName returns 0 for "min" and 1 for "max", in the order listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "min")

  public override fun toString(): String =
      buildString(75) {
          append("GeneratedJsonAdapter(").append("AdviceParameter.FirestopAdviseFacet.PipeDiameterFacet").append(')')
        }

  public override fun fromJson(reader: JsonReader): FirestopAdviseFacet.PipeDiameterFacet {
    var min: BigDecimal? = null
    // Each bound is independent; {"max":40} gives min null and max 40.
    var max: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = nullableBigDecimalAdapter.fromJson(reader)
        1 -> max = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FirestopAdviseFacet.PipeDiameterFacet(
        min = min,
        max = max,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FirestopAdviseFacet.PipeDiameterFacet?) {
    // A null facet is an error here; wrapping with nullSafe() lets callers write JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    nullableBigDecimalAdapter.toJson(writer, value_.min)
    writer.name("max")
    nullableBigDecimalAdapter.toJson(writer, value_.max)
    writer.endObject()
  }
}
