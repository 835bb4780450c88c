/*
 * Converts AdviserComputeModel to and from a JSON object using Moshi's streaming reader and
 * writer. The nested int and list adapters are fetched once from Moshi in the constructor and
 * reused on every call. fromJson walks the keys once and stores each value in a nullable local.
 * Once the object closes, every local must be set, or the method throws. toJson writes the three
 * keys back in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdviserComputeModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdviserComputeModel>() {

    /**
     * The position of each name here is its branch number in fromJson's when, so reordering names
     * without reordering the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("volumePerDrillHoleML", "volumePerDrillHoleScaleUnits", "cartridges")

    /**
     * This one int adapter serves both integer properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!, emptySet(),
        "volumePerDrillHoleML"
    )

    private val listOfMortarFixComputeCartridgeModelAdapter:
            JsonAdapter<List<MortarFixComputeCartridgeModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MortarFixComputeCartridgeModel::class.java
            ),
            emptySet(), "cartridges"
        )

    /**
     * The capacity 41 is the exact label length: 21 characters for the prefix, 19 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AdviserComputeModel").append(')')
    }

    override fun fromJson(reader: JsonReader): AdviserComputeModel {
        // Locals start as null so the end of the method can tell an absent key from a present one;
        // if a key repeats, the later value overwrites the earlier one.
        var volumePerDrillHoleML: Int? = null
        var volumePerDrillHoleScaleUnits: Int? = null
        var cartridges: List<MortarFixComputeCartridgeModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A null result is refused here rather than left looking like an absent key.
                    volumePerDrillHoleML = this.intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "volumePerDrillHoleML", "volumePerDrillHoleML",
                                reader
                            )
                }
                1 -> {
                    volumePerDrillHoleScaleUnits = this.intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "volumePerDrillHoleScaleUnits",
                                "volumePerDrillHoleScaleUnits",
                                reader
                            )
                }
                2 -> {
                    cartridges =
                        this.listOfMortarFixComputeCartridgeModelAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("cartridges", "cartridges", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys that are not in the name table are dropped together with their whole
                    // value, nested content included, so extra fields do not fail the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If any key is absent, for example input holding only the two volumes, a missing-property
        // error naming that key is thrown, so a partial object never becomes a model.
        return AdviserComputeModel(
            volumePerDrillHoleML = volumePerDrillHoleML ?: throw
            Util.missingProperty("volumePerDrillHoleML", "volumePerDrillHoleML", reader),
            volumePerDrillHoleScaleUnits = volumePerDrillHoleScaleUnits ?: throw
            Util.missingProperty(
                "volumePerDrillHoleScaleUnits", "volumePerDrillHoleScaleUnits",
                reader
            ),
            cartridges = cartridges ?: throw Util.missingProperty("cartridges", "cartridges", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdviserComputeModel?) {
        // A null model is rejected outright, so callers that need null output must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                        "values."
            )
        }
        writer.beginObject()
        writer.name("volumePerDrillHoleML")
        this.intAdapter.toJson(writer, value_.volumePerDrillHoleML)
        writer.name("volumePerDrillHoleScaleUnits")
        this.intAdapter.toJson(writer, value_.volumePerDrillHoleScaleUnits)
        writer.name("cartridges")
        this.listOfMortarFixComputeCartridgeModelAdapter.toJson(writer, value_.cartridges)
        writer.endObject()
    }
}
