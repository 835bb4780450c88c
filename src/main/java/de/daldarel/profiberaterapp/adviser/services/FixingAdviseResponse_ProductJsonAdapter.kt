/*
 * Converts FixingAdviseResponse.Product to and from a JSON object with five string keys. Two
 * string adapters split the work. stringAdapter handles id, name and parentCategoryId, which must
 * be present and non-null. nullableStringAdapter handles thumbnail and marketingClaim, which may
 * be null or absent. fromJson collects values into local variables while scanning keys in any
 * order, then builds the Product after the object ends. toJson writes all five keys in the order
 * of the options table.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FixingAdviseResponse_ProductJsonAdapter(moshi: Moshi) :
    JsonAdapter<FixingAdviseResponse.Product>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "thumbnail", "marketingClaim",
        "parentCategoryId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * This adapter is for the same String type as stringAdapter but is typed String?, so a JSON
     * null decodes to null instead of reaching the unexpectedNull checks.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "thumbnail")

    public override fun fromJson(reader: JsonReader): FixingAdviseResponse.Product {
        var id: String? = null
        var name: String? = null
        var thumbnail: String? = null
        var marketingClaim: String? = null
        var parentCategoryId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                // There is no null check here, so a null or missing thumbnail or marketingClaim
                // reaches the constructor as null.
                2 -> thumbnail = nullableStringAdapter.fromJson(reader)
                3 -> marketingClaim = nullableStringAdapter.fromJson(reader)
                4 -> parentCategoryId = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("parentCategoryId", "parentCategoryId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are checked in argument order, so with both id and name absent the
        // error names id.
        return FixingAdviseResponse.Product(
            id = id ?: throw Util.missingProperty("id", "id", reader), name =
            name ?: throw Util.missingProperty("name", "name", reader), thumbnail =
            thumbnail, marketingClaim = marketingClaim, parentCategoryId =
            parentCategoryId ?: throw Util.missingProperty("parentCategoryId", "parentCategoryId",
                reader))
    }

    /**
     * A null Product is rejected here, and callers that need null output must wrap this adapter
     * with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: FixingAdviseResponse.Product?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("marketingClaim")
        nullableStringAdapter.toJson(writer, value_.marketingClaim)
        writer.name("parentCategoryId")
        stringAdapter.toJson(writer, value_.parentCategoryId)
        writer.endObject()
    }

    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter").append("(").append("FixingAdviseResponse.Product").append(
            ")")
    }
}
