/*
 * Reads and writes CompressedJsonObject as a JSON object with a single required bytes field. How
 * the bytes appear in JSON is decided by the ByteArray adapter that the Moshi instance supplies.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompressedJsonObjectJsonAdapter(moshi: Moshi) : JsonAdapter<CompressedJsonObject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bytes")

  private val byteArrayAdapter: JsonAdapter<ByteArray?> =
      moshi.adapter(ByteArray::class.java, emptySet(), "bytes")

  /**
   * Fails with unexpectedNull if bytes is null and with missingProperty if the key is absent. Any
   * other key is skipped.
   */
  override fun fromJson(reader: JsonReader): CompressedJsonObject {
    var bytes: ByteArray? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bytes = byteArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bytes", "bytes",
              reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CompressedJsonObject(
        bytes = bytes ?: throw Util.missingProperty("bytes", "bytes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompressedJsonObject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bytes")
    byteArrayAdapter.toJson(writer, value_.bytes)
    writer.endObject()
  }

  /**
   * The capacity of 42 matches the 21-character prefix, the 20 characters of CompressedJsonObject
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CompressedJsonObject").append(')') }
}
