/*
 * Converts CmSensorDiscUpdatePayloadModel to and from a JSON object with the optional keys
 * planLocation, name and torque. Each key is read through its own nullable adapter, and the nested
 * location object is handed to whatever adapter Moshi supplies for CmcdPlanLocationModel. No key
 * is required, so {} yields a model with all three fields null. toJson writes all three keys in a
 * fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class CmSensorDiscUpdatePayloadModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmSensorDiscUpdatePayloadModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("planLocation", "name",
      "torque")

  private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
      moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "planLocation")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * javaObjectType asks for the boxed Integer type, so this adapter can carry null as well as
   * whole numbers.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "torque")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CmSensorDiscUpdatePayloadModel").append(')') }

  override fun fromJson(reader: JsonReader): CmSensorDiscUpdatePayloadModel {
    var planLocation: CmcdPlanLocationModel? = null
    var name: String? = null
    var torque: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null, a missing key and an unknown key all leave the field at its starting null,
        // with no error raised.
        0 -> planLocation = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> torque = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CmSensorDiscUpdatePayloadModel(
        planLocation = planLocation,
        name = name,
        torque = torque
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmSensorDiscUpdatePayloadModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("planLocation")
    nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.planLocation)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("torque")
    // When the writer does not serialize nulls, a null torque drops both this name and its value
    // from the output; the same holds for the two keys above.
    nullableIntAdapter.toJson(writer, value_.torque)
    writer.endObject()
  }
}
