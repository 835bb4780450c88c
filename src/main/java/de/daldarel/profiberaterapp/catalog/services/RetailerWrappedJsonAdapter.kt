/*
 * Reads and writes a RetailerWrapped as a JSON object whose only key, "Retailer", holds a
 * Retailer. The inner object goes through the Retailer adapter obtained from Moshi. Reading
 * requires that key with a non-null value, and any other keys are skipped.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer

class RetailerWrappedJsonAdapter(moshi: Moshi) : JsonAdapter<RetailerWrapped>() {

  private val options: JsonReader.Options = JsonReader.Options.of("Retailer")

  private val retailerAdapter: JsonAdapter<Retailer> =
      moshi.adapter(Retailer::class.java, emptySet(), "retailer")

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("RetailerWrapped").append(')')
  }

  override fun fromJson(reader: JsonReader): RetailerWrapped {
    var retailer: Retailer? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under "Retailer" fails here. If the key appears twice, the later value
        // replaces the earlier one.
        0 -> retailer = retailerAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("retailer", "Retailer", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs only after endObject, so a body without the key fails as missing rather than
    // as null.
    return RetailerWrapped(
        retailer = retailer ?: throw Util.missingProperty("retailer", "Retailer", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RetailerWrapped?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Retailer")
    retailerAdapter.toJson(writer, value_.retailer)
    writer.endObject()
  }
}
