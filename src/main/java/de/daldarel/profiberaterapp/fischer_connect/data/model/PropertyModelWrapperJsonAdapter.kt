/*
 * Converts a PropertyModelWrapper to and from a JSON object whose one known key, "properties",
 * holds a list handed to Moshi's List<PropertyModel> adapter. Reading walks every name in the
 * object, keeps the list it finds and skips all other keys, then fails if the key never appeared.
 * Writing emits only that key, and a null wrapper is refused instead of being written as JSON
 * null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PropertyModelWrapperJsonAdapter(moshi: Moshi) :
    JsonAdapter<PropertyModelWrapper>() {
  /**
   * selectName returns 0 for "properties" and -1 for any name not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("properties")

  private val listOfPropertyModelAdapter: JsonAdapter<List<PropertyModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PropertyModel::class.java),
      emptySet(), "properties")

  public override fun fromJson(reader: JsonReader): PropertyModelWrapper {
    var properties: List<PropertyModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null list throws here instead of leaving the field unset; a repeated key simply
        // overwrites the earlier list.
        0 -> properties = listOfPropertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "properties", "properties", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked only after endObject, so an object such as {"other":1} is fully consumed before
    // missingProperty is thrown.
    return PropertyModelWrapper(
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PropertyModelWrapper?) {
    if (value_ == null) {
      // Callers that need JSON null must wrap this adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("properties")
    listOfPropertyModelAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PropertyModelWrapper").append(')') }
}
