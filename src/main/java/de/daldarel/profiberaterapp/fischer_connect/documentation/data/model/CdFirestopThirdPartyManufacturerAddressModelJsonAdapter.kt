/*
 * Converts CdFirestopThirdPartyManufacturerAddressModel to and from a four-key JSON object through
 * Moshi. fromJson reads the keys in any order, matching each against options by index, and
 * requires only location. toJson writes all four keys in a fixed order. Two child adapters, one
 * nullable and one non-null String adapter, cover every field.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopThirdPartyManufacturerAddressModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopThirdPartyManufacturerAddressModel>() {
    /**
     * Positions 0 to 3 in this list must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("street",
        "postCode",
        "location",
        "countryCode")

    /**
     * Used for street, postCode and countryCode, where either a JSON null or an absent key yields
     * Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "street")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "location")

    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("CdFirestopThirdPartyManufacturerAddressModel")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopThirdPartyManufacturerAddressModel {
        var street: String? = null
        var postCode: String? = null
        var location: String? = null
        var countryCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> street = this.nullableStringAdapter.fromJson(reader)
                1 -> postCode = this.nullableStringAdapter.fromJson(reader)
                2 -> {
                    location = this.stringAdapter.fromJson(reader)
                    // location is the only required field. An explicit null fails here at once,
                    // while an absent key fails only after endObject. So
                    // {"street":null,"location":"X"} succeeds with street null.
                    if (location == null) {
                        throw Util.unexpectedNull("location", "location", reader)
                    }
                }

                3 -> countryCode = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Keys not listed in options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (location == null) {
            throw Util.missingProperty("location", "location", reader)
        }
        return CdFirestopThirdPartyManufacturerAddressModel(street, postCode, location, countryCode)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CdFirestopThirdPartyManufacturerAddressModel?,
    ) {
        // A null model throws instead of being written as JSON null; wrap the adapter with
        // nullSafe() for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("street")
        this.nullableStringAdapter.toJson(writer, value_.street)
        writer.name("postCode")
        this.nullableStringAdapter.toJson(writer, value_.postCode)
        writer.name("location")
        this.stringAdapter.toJson(writer, value_.location)
        writer.name("countryCode")
        this.nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.endObject()
    }
}
