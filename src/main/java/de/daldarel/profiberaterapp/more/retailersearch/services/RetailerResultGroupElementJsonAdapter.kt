/*
 * Converts a JSON object with keys Name, RecordCount and SubGroup into a
 * RetailerResultGroupElement and back, using Moshi. fromJson reads keys in any order into nullable
 * locals and skips unknown keys. It builds the element only after the object closes, so a missing
 * Name or RecordCount is reported then. SubGroup goes through whatever adapter the Moshi instance
 * supplies for RetailerResultGroup, so nested groups recurse through that adapter.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class RetailerResultGroupElementJsonAdapter(moshi: Moshi) : JsonAdapter<RetailerResultGroupElement>() {

  /**
   * The index order here must match the when branches in fromJson: 0 is Name, 1 is RecordCount and
   * 2 is SubGroup.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Name", "RecordCount", "SubGroup")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "recordCount")

  private val nullableRetailerResultGroupAdapter: JsonAdapter<RetailerResultGroup?> =
      moshi.adapter(RetailerResultGroup::class.java, emptySet(), "subGroup")

  /**
   * 48 is the exact length of the result: 21 characters of prefix, 26 of the class name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("RetailerResultGroupElement").append(')')
  }

  override fun fromJson(reader: JsonReader): RetailerResultGroupElement {
    // Locals start as null so that after the loop a key that never appeared can be detected; a
    // repeated key simply overwrites the earlier value.
    var name: String? = null
    var recordCount: Int? = null
    var subGroup: RetailerResultGroup? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for Name or RecordCount fails at once, while an absent key fails
        // only when the element is built.
        0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "Name", reader)
        1 -> recordCount = intAdapter.fromJson(reader) ?: throw unexpectedNull("recordCount",
            "RecordCount", reader)
        // Both an explicit null and an absent SubGroup leave the element without a subgroup.
        2 -> subGroup = nullableRetailerResultGroupAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RetailerResultGroupElement(
        name = name ?: throw missingProperty("name", "Name", reader),
        recordCount = recordCount ?: throw missingProperty("recordCount", "RecordCount", reader),
        subGroup = subGroup
    )
  }

  /**
   * All three keys are written in a fixed order, whatever order they had when read.
   */
  override fun toJson(writer: JsonWriter, value_: RetailerResultGroupElement?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("RecordCount")
    intAdapter.toJson(writer, value_.recordCount)
    writer.name("SubGroup")
    nullableRetailerResultGroupAdapter.toJson(writer, value_.subGroup)
    writer.endObject()
  }
}
