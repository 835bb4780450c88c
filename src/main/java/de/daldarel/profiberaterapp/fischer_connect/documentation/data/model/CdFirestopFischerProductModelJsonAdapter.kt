/*
 * Converts CdFirestopFischerProductModel to and from a JSON object holding name, pictureUrl and a
 * variants array, all three required. fromJson accepts the keys in any order and stores each in a
 * nullable local. It hands the array to a list adapter, which parses each element as
 * CdFirestopFischerProductVariantModel, and constructs the model only once the object ends. toJson
 * writes the three keys back in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdFirestopFischerProductVariantModel

/**
 * Generated JsonAdapter for CdFirestopFischerProductModel.
 */
class CdFirestopFischerProductModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdFirestopFischerProductModel>() {

    /**
     * selectName returns indexes 0 to 2 for name, pictureUrl and variants in the when block below,
     * so the list and the block must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "pictureUrl",
        "variants"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "name"
    )

    /**
     * This is built in the constructor from a List type parameterized with the variant class, so
     * creating this adapter already requires Moshi to resolve an adapter for the variants.
     */
    private val listOfCdFirestopFischerProductVariantModelAdapter: JsonAdapter<List<CdFirestopFischerProductVariantModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CdFirestopFischerProductVariantModel::class.java),
            emptySet(),
            "variants"
        )

    /**
     * The capacity of 51 is the exact result length: 21 for the prefix, 29 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("CdFirestopFischerProductModel").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): CdFirestopFischerProductModel {
        var name: String? = null
        var pictureUrl: String? = null
        var variants: List<CdFirestopFischerProductVariantModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> pictureUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pictureUrl", "pictureUrl", reader)
                2 -> variants = listOfCdFirestopFischerProductVariantModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("variants", "variants", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key fails here and names the property. An empty variants array is accepted and
        // yields an empty list.
        return CdFirestopFischerProductModel(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            pictureUrl = pictureUrl ?: throw Util.missingProperty("pictureUrl", "pictureUrl", reader),
            variants = variants ?: throw Util.missingProperty("variants", "variants", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopFischerProductModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("pictureUrl")
        stringAdapter.toJson(writer, value_.pictureUrl)
        writer.name("variants")
        listOfCdFirestopFischerProductVariantModelAdapter.toJson(writer, value_.variants)
        writer.endObject()
    }
}
