/*
 * Maps CmcdParameterEnumModel to and from a JSON object with keys displayName and value, using one
 * string adapter for both fields. Reading accepts the keys in any order, ignores extra keys, and
 * requires both keys to be present with non-null values. Writing emits displayName, then value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [CmcdParameterEnumModel].
 */
class CmcdParameterEnumModelJsonAdapter(moshi: Moshi) : JsonAdapter<CmcdParameterEnumModel>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("displayName", "value")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "displayName")

  override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("CmcdParameterEnumModel").append(')') }

  override fun fromJson(reader: JsonReader): CmcdParameterEnumModel {
    var displayName: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "displayName", reader)
        // Errors name the property value__ and the JSON key value. For example,
        // {"displayName":"A","value":null} fails here with unexpectedNull.
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CmcdParameterEnumModel(
      displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
      value = value_ ?: throw Util.missingProperty("value__", "value", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmcdParameterEnumModel?) {
    // Null is rejected rather than written as JSON null; callers that need nullable output wrap
    // the adapter with nullSafe().
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
