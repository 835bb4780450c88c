/*
 * Converts Products objects to and from JSON with the string keys stock and onlineDeeplink. stock
 * is required, while onlineDeeplink may be null or absent. Reading accepts keys in any order and
 * builds the object after the JSON object closes. Writing emits both keys in that order.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductsJsonAdapter(moshi: Moshi) : JsonAdapter<Products>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stock", "onlineDeeplink")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "stock")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "onlineDeeplink")

  override fun fromJson(reader: JsonReader): Products? {
    var stock: String? = null
    var onlineDeeplink: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"onlineDeeplink":"x"} the loop finishes with stock null, and the constructor call
        // below throws for the missing stock. {"stock":null} instead throws here.
        0 -> stock = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stock", "stock", reader)
        1 -> onlineDeeplink = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Products(
        stock = stock ?: throw Util.missingProperty("stock", "stock", reader),
        onlineDeeplink = onlineDeeplink
    )
  }

  override fun toJson(writer: JsonWriter, value_: Products?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stock")
    stringAdapter.toJson(writer, value_.stock)
    writer.name("onlineDeeplink")
    nullableStringAdapter.toJson(writer, value_.onlineDeeplink)
    writer.endObject()
  }

  /**
   * Capacity 30 is the exact result length: 21 prefix characters, 8 for Products and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Products").append(')')
  }
}
