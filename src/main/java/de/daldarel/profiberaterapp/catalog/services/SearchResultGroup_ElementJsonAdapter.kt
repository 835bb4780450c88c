/*
 * Converts SearchResultGroup.Element to and from a JSON object with one key per property. fromJson
 * reads keys in any order into local variables, matching names against options by index. It builds
 * the Element only after the object ends, so required properties are checked once all keys have
 * been seen. toJson writes all eight keys in a fixed order, using the same per-type adapters.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchResultGroup_ElementJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchResultGroup.Element>() {

  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("associatedFieldName", "name",
      "recordCount", "absoluteMinValue", "absoluteMaxValue", "selectedMinValue", "selectedMaxValue",
      "selected")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "associatedFieldName")

  /**
   * Bound to the primitive int type, so a JSON null or a non-integer number under recordCount
   * makes reading fail.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "recordCount")

  /**
   * Boxed types give adapters that accept JSON null, which is how the optional range and selected
   * values can be null.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "absoluteMinValue")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "selected")

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("SearchResultGroup.Element").append(')')
  }

  override fun fromJson(reader: JsonReader): SearchResultGroup.Element {
    var associatedFieldName: String? = null
    var name: String? = null
    var recordCount: Int? = null
    var absoluteMinValue: Float? = null
    var absoluteMaxValue: Float? = null
    var selectedMinValue: Float? = null
    var selectedMaxValue: Float? = null
    var selected: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. selectName returns -1 for names outside
      // options without consuming them, hence the skipName call.
      when (reader.selectName(options)) {
        0 -> associatedFieldName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("associatedFieldName", "associatedFieldName", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("name", "name", reader)
        2 -> recordCount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("recordCount", "recordCount", reader)
        // For these optional keys, an explicit null and a missing key both leave the value null.
        3 -> absoluteMinValue = nullableFloatAdapter.fromJson(reader)
        4 -> absoluteMaxValue = nullableFloatAdapter.fromJson(reader)
        5 -> selectedMinValue = nullableFloatAdapter.fromJson(reader)
        6 -> selectedMaxValue = nullableFloatAdapter.fromJson(reader)
        7 -> selected = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // associatedFieldName, name and recordCount must each have appeared; a missing one throws a
    // JsonDataException that names it.
    return SearchResultGroup.Element(
        associatedFieldName = associatedFieldName ?: throw
            Util.missingProperty("associatedFieldName", "associatedFieldName", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        recordCount = recordCount ?: throw Util.missingProperty("recordCount", "recordCount",
            reader),
        absoluteMinValue = absoluteMinValue,
        absoluteMaxValue = absoluteMaxValue,
        selectedMinValue = selectedMinValue,
        selectedMaxValue = selectedMaxValue,
        selected = selected
    )
  }

  override fun toJson(writer: JsonWriter, value_: SearchResultGroup.Element?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("associatedFieldName")
    stringAdapter.toJson(writer, value_.associatedFieldName)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("recordCount")
    intAdapter.toJson(writer, value_.recordCount)
    // Null optional values are passed on as JSON null. Whether the key then appears in the output
    // depends on the writer's serializeNulls setting.
    writer.name("absoluteMinValue")
    nullableFloatAdapter.toJson(writer, value_.absoluteMinValue)
    writer.name("absoluteMaxValue")
    nullableFloatAdapter.toJson(writer, value_.absoluteMaxValue)
    writer.name("selectedMinValue")
    nullableFloatAdapter.toJson(writer, value_.selectedMinValue)
    writer.name("selectedMaxValue")
    nullableFloatAdapter.toJson(writer, value_.selectedMaxValue)
    writer.name("selected")
    nullableBooleanAdapter.toJson(writer, value_.selected)
    writer.endObject()
  }
}
