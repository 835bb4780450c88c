/*
 * Converts CdFirestopThirdPartyProductListItemModel to and from a JSON object with the keys id,
 * productName and manufacturerName, all required strings. fromJson collects each recognised value
 * into a local variable, skips unknown keys and builds the model once the object is closed. toJson
 * writes the three keys in fixed order through one shared String delegate from Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CdFirestopThirdPartyProductListItemModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdFirestopThirdPartyProductListItemModel>() {
    /**
     * Index order used by selectName: "id" is 0, "productName" is 1 and "manufacturerName" is 2,
     * matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "productName",
            "manufacturerName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * 62 is the exact length of the result: 21 for the prefix, 40 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("CdFirestopThirdPartyProductListItemModel")
                append(')') }

    override fun fromJson(reader: JsonReader): CdFirestopThirdPartyProductListItemModel {
        var id: String? = null
        var productName: String? = null
        var manufacturerName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the three keys fails at once with unexpectedNull, which
                // names the key and the reader path.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> productName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("productName", "productName", reader)
                2 -> manufacturerName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("manufacturerName", "manufacturerName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails with missingProperty; for example,
        // {"id":"1","productName":"p","x":0} skips "x" but then throws for manufacturerName.
        return CdFirestopThirdPartyProductListItemModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            productName = productName ?: throw Util.missingProperty("productName", "productName",
                    reader),
            manufacturerName = manufacturerName ?:
                    throw Util.missingProperty("manufacturerName", "manufacturerName", reader)
        )
    }

    /**
     * Throws NullPointerException on a null model instead of writing JSON null; wrap with
     * nullSafe() when null must be allowed.
     */
    override fun toJson(writer: JsonWriter, value_: CdFirestopThirdPartyProductListItemModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("productName")
        stringAdapter.toJson(writer, value_.productName)
        writer.name("manufacturerName")
        stringAdapter.toJson(writer, value_.manufacturerName)
        writer.endObject()
    }

}
