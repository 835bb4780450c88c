/*
 * Reads and writes SiteAddressModel as a JSON object with the keys street, postCode and location.
 * fromJson stores each known key in a local variable, skips unknown ones and builds the model
 * after endObject. toJson writes the three keys in that fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SiteAddressModelJsonAdapter(moshi: Moshi) : JsonAdapter<SiteAddressModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("street", "postCode", "location")

  /**
   * Shared by street and postCode, it returns JSON null as null instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "street")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "location")

  public override fun fromJson(reader: JsonReader): SiteAddressModel? {
    var street: String? = null
    var postCode: String? = null
    var location: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value and an absent key both leave street null, so {"location":"X"} gives street
        // = null and postCode = null.
        0 -> street = nullableStringAdapter.fromJson(reader)
        1 -> postCode = nullableStringAdapter.fromJson(reader)
        // location accepts no null: an explicit null throws here, and an absent key throws when
        // the model is built.
        2 -> location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
            "location", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SiteAddressModel(
        street = street,
        postCode = postCode,
        location = location ?: throw Util.missingProperty("location", "location", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SiteAddressModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("street")
    // A null street is written as JSON null; when serializeNulls is off, the Moshi writer drops
    // the key.
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("postCode")
    nullableStringAdapter.toJson(writer, value_.postCode)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SiteAddressModel").append(')') }
}
