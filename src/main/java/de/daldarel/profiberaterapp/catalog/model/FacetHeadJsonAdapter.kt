/*
 * Converts FacetHead objects to and from JSON, mapping FilterId, FilterName, Unit, Attributes and
 * SortOrder onto filterId, displayName, unit, attributes and sortOrder. Nested Attributes arrays
 * go to whatever adapter the Moshi instance supplies for FacetAttribute. fromJson fills locals
 * while scanning keys in any order and checks the required ones only after the object ends. toJson
 * writes the keys back in the order of the options list.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FacetHeadJsonAdapter(moshi: Moshi) : JsonAdapter<FacetHead>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("FilterId", "FilterName", "Unit", "Attributes",
      "SortOrder")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "filterId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "displayName")

  /**
   * A JSON null here yields a null attributes property, and so does a missing key, so the two
   * cases are indistinguishable afterwards.
   */
  private val nullableArrayOfFacetAttributeAdapter: JsonAdapter<Array<FacetAttribute>?> =
      moshi.adapter<Array<FacetAttribute>?>(Types.arrayOf(FacetAttribute::class.java), emptySet(),
      "attributes")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "sortOrder")

  override fun fromJson(reader: JsonReader): FacetHead? {
    var filterId: String? = null
    var displayName: String? = null
    var unit: String? = null
    var attributes: Array<FacetAttribute>? = null
    var sortOrder: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> filterId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterId",
            "FilterId", reader)
        1 -> displayName = nullableStringAdapter.fromJson(reader)
        2 -> unit = nullableStringAdapter.fromJson(reader)
        3 -> attributes = nullableArrayOfFacetAttributeAdapter.fromJson(reader)
        4 -> sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder", "SortOrder",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // filterId and sortOrder are the only required values. For input {"FilterId":"f"} the loop
    // ends with sortOrder still null, and the elvis throws, naming sortOrder and SortOrder.
    return FacetHead(
        filterId = filterId ?: throw Util.missingProperty("filterId", "FilterId", reader),
        displayName = displayName,
        unit = unit,
        attributes = attributes,
        sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "SortOrder", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FacetHead?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("FilterId")
    stringAdapter.toJson(writer, value_.filterId)
    writer.name("FilterName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("Unit")
    nullableStringAdapter.toJson(writer, value_.unit)
    writer.name("Attributes")
    // Null optional values are still passed to the writer. Whether the name and a null appear in
    // the output depends on the writer's serializeNulls setting.
    nullableArrayOfFacetAttributeAdapter.toJson(writer, value_.attributes)
    writer.name("SortOrder")
    intAdapter.toJson(writer, value_.sortOrder)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FacetHead").append(')')
  }
}
