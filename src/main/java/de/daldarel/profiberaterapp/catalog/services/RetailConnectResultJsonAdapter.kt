/*
 * Reads and writes RetailConnectResult as a JSON object with one optional retailers key. The list
 * is decoded and encoded by a Moshi adapter for List<ProductRetailer> that is looked up once in
 * the constructor. Reading skips every other key and never fails on a missing or null list.
 * Writing always names the retailers key.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import de.daldarel.profiberaterapp.catalog.model.ProductRetailer

import java.io.IOException

class RetailConnectResultJsonAdapter(moshi: Moshi) : JsonAdapter<RetailConnectResult>() {
    /**
     * retailers is index 0, and every other name maps to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("retailers")

    /**
     * The declared type is nullable, so a null from this adapter is kept.
     */
    private val nullableListOfProductRetailerAdapter: JsonAdapter<List<ProductRetailer>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ProductRetailer::class.java), emptySet(), "retailers")

    override fun toString(): String = "GeneratedJsonAdapter(RetailConnectResult)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RetailConnectResult {
        reader.beginObject()
        // It stays null when the key is absent, which the result accepts.
        var retailers: List<ProductRetailer>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A later duplicate "retailers" key overwrites an earlier one.
                0 -> retailers = nullableListOfProductRetailerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {} and {"retailers":null} both give a result whose retailers is null.
        return RetailConnectResult(
                retailers = retailers
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: RetailConnectResult?) {
        // A null result is rejected, and callers wrap the adapter with nullSafe() for nullable
        // output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("retailers")
        nullableListOfProductRetailerAdapter.toJson(writer, value_.retailers)
        writer.endObject()
    }
}
