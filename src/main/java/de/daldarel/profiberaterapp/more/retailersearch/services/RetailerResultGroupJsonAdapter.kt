/*
 * Converts a JSON object with keys Name, Type and Elements into a RetailerResultGroup and back
 * through Moshi. Each entry of the Elements array is handled by whatever adapter the Moshi
 * instance returns for RetailerResultGroupElement, so groups and elements can nest inside each
 * other. Unlike the element form, every key here is required and none may be null. fromJson throws
 * on an explicit null as soon as it is read, and on a missing key only after the object is closed.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class RetailerResultGroupJsonAdapter(moshi: Moshi) : JsonAdapter<RetailerResultGroup>() {

  /**
   * Positions 0, 1 and 2 are the values tested in fromJson, so reordering these names changes
   * which field each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Name", "Type", "Elements")

  /**
   * Shared by Name and Type, since both are plain strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The parameterized List type is needed because List::class.java alone would lose the element
   * type.
   */
  private val listOfRetailerResultGroupElementAdapter:
		  JsonAdapter<List<RetailerResultGroupElement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RetailerResultGroupElement::class.java),
          emptySet(), "elements")

  override fun fromJson(reader: JsonReader): RetailerResultGroup {
    var name: String? = null
    var type: String? = null
    var elements: List<RetailerResultGroupElement>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "Name", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "Type", reader)
        // An empty array is accepted and yields an empty list; only null or absence fails.
        2 -> elements = listOfRetailerResultGroupElementAdapter.fromJson(reader)
            ?: throw unexpectedNull("elements", "Elements", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RetailerResultGroup(
        name = name ?: throw missingProperty("name", "Name", reader),
        type = type ?: throw missingProperty("type", "Type", reader),
        elements = elements ?: throw missingProperty("elements", "Elements", reader)
    )
  }

  /**
   * Name, Type and Elements are always written in this order.
   */
  override fun toJson(writer: JsonWriter, value_: RetailerResultGroup?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("Type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("Elements")
    listOfRetailerResultGroupElementAdapter.toJson(writer, value_.elements)
    writer.endObject()
  }

  /**
   * 41 is the exact length of the result: 21 prefix characters, 19 for the class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RetailerResultGroup").append(')')
  }
}
