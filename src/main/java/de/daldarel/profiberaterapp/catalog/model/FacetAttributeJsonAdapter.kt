/*
 * Converts FacetAttribute objects to and from JSON objects with the keys AttributeKey,
 * AttributeName and Value, using String adapters from the Moshi instance given to the constructor.
 * Reading collects each key's value into a local and builds the object only once the JSON object
 * closes. Writing emits all three keys in a fixed order.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FacetAttributeJsonAdapter(moshi: Moshi) : JsonAdapter<FacetAttribute>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this order: 0 is AttributeKey, 1 is AttributeName and 2 is Value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("AttributeKey", "AttributeName", "Value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  override fun fromJson(reader: JsonReader): FacetAttribute? {
    var key: String? = null
    var name: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key throws at once, naming both the property and
        // the JSON key. An absent key only throws after endObject. A repeated key overwrites the
        // earlier value.
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "AttributeKey",
            reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "Value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FacetAttribute(
        key = key ?: throw Util.missingProperty("key", "AttributeKey", reader),
        name = name,
        value = value_ ?: throw Util.missingProperty("value__", "Value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FacetAttribute?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("AttributeKey")
    stringAdapter.toJson(writer, value_.key)
    writer.name("AttributeName")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("Value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FacetAttribute").append(')')
  }
}
