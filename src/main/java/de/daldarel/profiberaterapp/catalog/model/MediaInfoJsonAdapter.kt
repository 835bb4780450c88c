/*
 * Converts MediaInfo objects to and from JSON, mapping DocumentId, Description, Url,
 * NameConvention and OutputType onto id, description, url, nameConvention and outputType. Two
 * String adapters from the Moshi instance serve all five fields: the non-null one for the four
 * required fields and the nullable one for description. fromJson accepts keys in any order and
 * skips unknown ones. toJson writes all five in list order.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MediaInfo>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("DocumentId", "Description", "Url", "NameConvention",
      "OutputType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "description")

  override fun fromJson(reader: JsonReader): MediaInfo? {
    var id: String? = null
    var description: String? = null
    var url: String? = null
    var nameConvention: String? = null
    var outputType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "DocumentId",
            reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        // Url, NameConvention and OutputType follow the same rule as DocumentId: a JSON null
        // throws here, naming both the property and the JSON key.
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "Url", reader)
        3 -> nameConvention = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameConvention",
            "NameConvention", reader)
        4 -> outputType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("outputType",
            "OutputType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only now, in argument order. For {"DocumentId":"d","Url":"u"} the
    // failure reported is nameConvention, even though outputType is missing as well.
    return MediaInfo(
        id = id ?: throw Util.missingProperty("id", "DocumentId", reader),
        description = description,
        url = url ?: throw Util.missingProperty("url", "Url", reader),
        nameConvention = nameConvention ?: throw Util.missingProperty("nameConvention", "NameConvention",
            reader),
        outputType = outputType ?: throw Util.missingProperty("outputType", "OutputType", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MediaInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("DocumentId")
    stringAdapter.toJson(writer, value_.id)
    writer.name("Description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("Url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("NameConvention")
    stringAdapter.toJson(writer, value_.nameConvention)
    writer.name("OutputType")
    stringAdapter.toJson(writer, value_.outputType)
    writer.endObject()
  }

  /**
   * Capacity 31 matches the result length: 21 characters of prefix, 9 for MediaInfo and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MediaInfo").append(')')
  }
}
