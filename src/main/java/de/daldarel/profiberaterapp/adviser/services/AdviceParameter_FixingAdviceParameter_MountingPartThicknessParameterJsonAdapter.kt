/*
 * Reads and writes a MountingPartThicknessParameter as a JSON object with one key, "Max", whose
 * value is handled by a BigDecimal adapter from the supplied Moshi instance. fromJson matches
 * names against the options table, stores the last "Max" value and skips everything else. toJson
 * always writes the "Max" name.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

class AdviceParameter_FixingAdviceParameter_MountingPartThicknessParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdviceParameter.FixingAdviceParameter.MountingPartThicknessParameter>() {
    /**
     * Matching with selectName is exact and case-sensitive, so "max" in lower case is skipped like
     * any other unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Max")

    /**
     * The "max" argument is only the field name Moshi uses in error messages, not the JSON key.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter<BigDecimal>(
        BigDecimal::class.java, emptySet(),
        "max"
    )

    override fun toString(): String = buildString(90) {
        append("GeneratedJsonAdapter(")
        append("AdviceParameter.FixingAdviceParameter.MountingPartThicknessParameter")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AdviceParameter.FixingAdviceParameter.MountingPartThicknessParameter {
        // This stays null when "Max" is absent, and the object is then built with a null max.
        var max: BigDecimal? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If "Max" appears twice, the later value overwrites the earlier one.
                    max = bigDecimalAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdviceParameter.FixingAdviceParameter.MountingPartThicknessParameter(
            max = max
        )
    }

    /**
     * A null value is rejected here rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AdviceParameter.FixingAdviceParameter.MountingPartThicknessParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Max")
        bigDecimalAdapter.toJson(writer, value_.max)
        writer.endObject()
    }
}
