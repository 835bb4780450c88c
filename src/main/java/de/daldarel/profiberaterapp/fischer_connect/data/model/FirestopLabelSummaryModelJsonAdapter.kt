/*
 * Reads and writes FirestopLabelSummaryModel as a JSON object through Moshi, with one sub-adapter
 * per value type fetched once when this adapter is built. fromJson collects each recognised key
 * into a nullable local, skips unknown keys, and constructs the model after the object closes.
 * toJson writes all seven keys in a fixed order. Every property except poi is required and rejects
 * JSON null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FirestopLabelSummaryModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FirestopLabelSummaryModel>() {
  /**
   * selectName returns the position in this list, which must line up with the when cases in
   * fromJson: lastModifiedAt is 0 and name is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lastModifiedAt",
      "lastModifiedBy", "number", "poi", "pos", "printed", "name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "lastModifiedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "lastModifiedBy")

  /**
   * Reused for both number and pos, since both are Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "number")

  private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> = moshi.adapter(PoiModel::class.java,
      emptySet(), "poi")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "printed")

  /**
   * For input {"number":3,"number":5,...}, number ends as 5 because each occurrence overwrites the
   * local. {"pos":null} throws immediately, while omitting pos throws only after endObject.
   */
  override fun fromJson(reader: JsonReader): FirestopLabelSummaryModel {
    var lastModifiedAt: Long? = null
    var lastModifiedBy: String? = null
    var number: Int? = null
    var poi: PoiModel? = null
    var pos: Int? = null
    var printed: Boolean? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lastModifiedAt = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
        1 -> lastModifiedBy = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
        2 -> number = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("number", "number", reader)
        // There is no null check here, so poi stays null whether its key is missing or holds JSON
        // null.
        3 -> poi = nullablePoiModelAdapter.fromJson(reader)
        4 -> pos = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pos", "pos", reader)
        5 -> printed = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("printed", "printed", reader)
        6 -> name = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the name and then its value leaves the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FirestopLabelSummaryModel(
        lastModifiedAt = lastModifiedAt ?: throw
            Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader),
        lastModifiedBy = lastModifiedBy ?: throw
            Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
        number = number ?: throw
            Util.missingProperty("number", "number", reader),
        poi = poi,
        pos = pos ?: throw Util.missingProperty("pos", "pos", reader),
        printed = printed ?: throw Util.missingProperty("printed", "printed", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  /**
   * A null model is rejected with NullPointerException rather than emitted, so use nullSafe()
   * where a nullable value is needed.
   */
  override fun toJson(writer: JsonWriter, value_: FirestopLabelSummaryModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lastModifiedAt")
    longAdapter.toJson(writer, value_.lastModifiedAt)
    writer.name("lastModifiedBy")
    stringAdapter.toJson(writer, value_.lastModifiedBy)
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.name("poi")
    nullablePoiModelAdapter.toJson(writer, value_.poi)
    writer.name("pos")
    intAdapter.toJson(writer, value_.pos)
    writer.name("printed")
    booleanAdapter.toJson(writer, value_.printed)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  /**
   * 47 is the exact length of the result: 21 for the prefix, plus 25 for the class name, plus 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("FirestopLabelSummaryModel").append(')') }
}
