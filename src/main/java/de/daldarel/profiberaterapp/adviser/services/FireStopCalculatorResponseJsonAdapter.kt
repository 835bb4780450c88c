/*
 * Turns an object with a "calculators" array into FireStopCalculatorResponse and back again. Each
 * element is handed to the List<Calculator> adapter that Moshi resolves. Other keys are skipped. A
 * null or absent array throws, while an empty array gives an empty list.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [FireStopCalculatorResponse].
 */
class FireStopCalculatorResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<FireStopCalculatorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("calculators")
  /**
   * Builds the parameterised List<Calculator> type so that Moshi picks a list adapter whose
   * elements go through Calculator's own adapter.
   */
  private val listOfCalculatorAdapter: JsonAdapter<List<Calculator>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Calculator::class.java),
          emptySet(), "calculators")
  /**
   * The capacity of 48 equals 20 characters for "GeneratedJsonAdapter" plus 28 for
   * "(FireStopCalculatorResponse)".
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter")
      append('(').append("FireStopCalculatorResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): FireStopCalculatorResponse {
    var calculators: List<Calculator>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> calculators = listOfCalculatorAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("calculators", "calculators", reader)
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // This check runs after endObject, so an object that never contains "calculators" throws
    // missingProperty here.
    return FireStopCalculatorResponse(calculators ?: throw Util.missingProperty("calculators",
        "calculators", reader))
  }

  public override fun toJson(writer: JsonWriter, value_: FireStopCalculatorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("calculators")
    listOfCalculatorAdapter.toJson(writer, value_.calculators)
    writer.endObject()
  }
}
