/*
 * Reads and writes a JointWidthFacet as a JSON object whose only recognised key is the capitalised
 * "Min", holding an optional decimal. fromJson must open the object, loop over its names, then
 * close it before building the result; toJson mirrors this with a begin, name, value and end
 * sequence. Both directions delegate the decimal to one BigDecimal adapter obtained from Moshi
 * when the adapter is built.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter.FirestopAdviseFacet
import java.math.BigDecimal

public class AdviceParameter_FirestopAdviseFacet_JointWidthFacetJsonAdapter(moshi: Moshi) :
    JsonAdapter<FirestopAdviseFacet.JointWidthFacet>() {
  /**
   * The key is capitalised and matched exactly, so an input of {"min":3} is skipped and produces
   * min null.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Min")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "min")

  public override fun toString(): String =
      buildString(73) {
          append("GeneratedJsonAdapter(").append("AdviceParameter.FirestopAdviseFacet.JointWidthFacet").append(')')
        }

  public override fun fromJson(reader: JsonReader): FirestopAdviseFacet.JointWidthFacet {
    var min: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 means the name equals "Min"; the decimal adapter may return null for a JSON
        // null.
        0 -> min = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys leave min null, so an empty object still builds a facet.
    return FirestopAdviseFacet.JointWidthFacet(
        min = min,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FirestopAdviseFacet.JointWidthFacet?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Writing the capitalised key keeps output readable by fromJson above.
    writer.name("Min")
    nullableBigDecimalAdapter.toJson(writer, value_.min)
    writer.endObject()
  }
}
