/*
 * Converts a GapWidthFacet to and from a JSON object with one optional decimal under the lowercase
 * key "min". Reading walks each name in the object, matches it against the prepared options and
 * passes a matched value to the shared BigDecimal adapter. Writing emits that same key through the
 * same adapter, so output reads back unchanged.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter.FirestopAdviseFacet
import java.math.BigDecimal

public class AdviceParameter_FirestopAdviseFacet_GapWidthFacetJsonAdapter(moshi: Moshi) :
    JsonAdapter<FirestopAdviseFacet.GapWidthFacet>() {
  /**
   * Matching is case-sensitive, so a key spelled "Min" counts as unknown here and leaves min null.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("min")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "min")

  public override fun toString(): String =
      buildString(71) {
          append("GeneratedJsonAdapter(").append("AdviceParameter.FirestopAdviseFacet.GapWidthFacet").append(')')
        }

  public override fun fromJson(reader: JsonReader): FirestopAdviseFacet.GapWidthFacet {
    // Stays null when the key is absent; if "min" appears twice, the later value wins.
    var min: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          // An unknown name gives -1. Both the name and its value are consumed so the reader stays
          // on the next name; for example, {"min":2,"note":"x"} yields min 2.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FirestopAdviseFacet.GapWidthFacet(
        min = min,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FirestopAdviseFacet.GapWidthFacet?) {
    if (value_ == null) {
      // Null is refused rather than written; callers that need null support wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    nullableBigDecimalAdapter.toJson(writer, value_.min)
    writer.endObject()
  }
}
