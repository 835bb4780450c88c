/*
 * Converts a ProtocolSummaryModel to and from a JSON object with Moshi. Delegate adapters for each
 * value type are fetched once in the constructor. fromJson matches each key to its position in
 * options, fills nullable locals, skips unknown keys, and builds the model only after the object
 * ends. toJson writes the seven keys in the same order through the same delegates. A required
 * property fails with unexpectedNull when its value is null and with missingProperty when its key
 * is absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProtocolSummaryModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProtocolSummaryModel>() {
  /**
   * The when branches in fromJson depend on this order: "tag" is position 6, so a new name needs
   * its branch numbered to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("closed", "lastModifiedAt",
      "lastModifiedBy", "name", "number", "poi", "tag")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "closed")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "lastModifiedAt")

  /**
   * Shared by lastModifiedBy, name and tag; the "lastModifiedBy" argument only labels lookup
   * errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "lastModifiedBy")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "number")

  /**
   * Nullable because poi is the one optional property in the summary.
   */
  private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> = moshi.adapter(PoiModel::class.java,
      emptySet(), "poi")

  override fun fromJson(reader: JsonReader): ProtocolSummaryModel {
    // A local still null after the loop marks a key that never appeared, except for poi, where
    // null is a valid result.
    var closed: Boolean? = null
    var lastModifiedAt: Long? = null
    var lastModifiedBy: String? = null
    var name: String? = null
    var number: Int? = null
    var poi: PoiModel? = null
    var tag: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> closed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("closed", "closed", reader)
        1 -> lastModifiedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModifiedAt",
            "lastModifiedAt", reader)
        2 -> lastModifiedBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModifiedBy",
            "lastModifiedBy", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        4 -> number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
            reader)
        // A JSON null and a missing "poi" key both give null.
        5 -> poi = nullablePoiModelAdapter.fromJson(reader)
        6 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown key's value, nested content included, so the loop resumes at the
          // next key.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before any missing-property check runs.
    reader.endObject()
    // Checks run in argument order, so an object lacking both number and tag reports "number".
    return ProtocolSummaryModel(
        closed = closed ?: throw Util.missingProperty("closed", "closed", reader),
        lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt",
            "lastModifiedAt", reader),
        lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy",
            "lastModifiedBy", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        number = number ?: throw Util.missingProperty("number", "number", reader),
        poi = poi,
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProtocolSummaryModel?) {
    // A null model is refused; writing a nullable summary requires nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in options order, and poi is written even when null; the writer's
    // serializeNulls setting decides whether it shows up.
    writer.beginObject()
    writer.name("closed")
    booleanAdapter.toJson(writer, value_.closed)
    writer.name("lastModifiedAt")
    longAdapter.toJson(writer, value_.lastModifiedAt)
    writer.name("lastModifiedBy")
    stringAdapter.toJson(writer, value_.lastModifiedBy)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.name("poi")
    nullablePoiModelAdapter.toJson(writer, value_.poi)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.endObject()
  }

  /**
   * Capacity 42 matches the label length: 21 + 20 + 1.
   */
  override fun toString(): String = buildString(capacity = 42) {
      append("GeneratedJsonAdapter(").append("ProtocolSummaryModel").append(')') }
}
