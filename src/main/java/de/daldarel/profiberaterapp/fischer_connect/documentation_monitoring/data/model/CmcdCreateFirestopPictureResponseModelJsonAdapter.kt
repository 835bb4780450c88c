/*
 * Converts CmcdCreateFirestopPictureResponseModel to and from a JSON object whose only kept key is
 * id. fromJson skips every other key and throws if id is null or missing. toJson writes just the
 * id and rejects a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CmcdCreateFirestopPictureResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmcdCreateFirestopPictureResponseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "id")

  override fun toString(): String =
      "GeneratedJsonAdapter(CmcdCreateFirestopPictureResponseModel)"

  override fun fromJson(reader: JsonReader): CmcdCreateFirestopPictureResponseModel {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is id, the only entry in options; any other key yields -1 and is skipped.
        0 -> id = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If id appears more than once, the last value read is the one used.
    return CmcdCreateFirestopPictureResponseModel(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CmcdCreateFirestopPictureResponseModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
