/*
 * Converts SensorGatewayIdentificationModel to and from a JSON object with three keys, handing
 * each key's value to an adapter taken from the Moshi instance at construction. fromJson gathers
 * the fields into nullable locals while reading, then builds the model once the object is closed.
 * toJson writes the same three keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SensorGatewayIdentificationModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SensorGatewayIdentificationModel>() {
  /**
   * The key order here sets the indices selectName returns, so 0, 1 and 2 must match the branches
   * in fromJson; reordering one without the other swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heartbeatIntervals", "provisioned",
      "sensorGateway")

  private val heartbeatIntervalsAdapter: JsonAdapter<List<HeartbeatIntervalModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HeartbeatIntervalModel::class.java),
      emptySet(), "heartbeatIntervals")

  private val provisionedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "provisioned")

  private val sensorGatewayAdapter: JsonAdapter<SensorGatewayWithParentsModel?> =
      moshi.adapter(SensorGatewayWithParentsModel::class.java, emptySet(), "sensorGateway")

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("SensorGatewayIdentificationModel").append(')') }

  override fun fromJson(reader: JsonReader): SensorGatewayIdentificationModel {
    var heartbeatIntervals: List<HeartbeatIntervalModel>? = null
    var provisioned: Boolean? = null
    var sensorGateway: SensorGatewayWithParentsModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // heartbeatIntervals and sensorGateway may be null or absent in the input and then stay
        // null in the model.
        0 -> heartbeatIntervals = heartbeatIntervalsAdapter.fromJson(reader)
        // A null result for provisioned is rejected with an error naming the property, because the
        // model needs a real boolean.
        1 -> provisioned = provisionedAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("provisioned", "provisioned", reader)
        2 -> sensorGateway = sensorGatewayAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If provisioned never appeared, missingProperty raises an error instead of defaulting, so
    // {"heartbeatIntervals":[]} fails here.
    return SensorGatewayIdentificationModel(
        heartbeatIntervals = heartbeatIntervals,
        provisioned = provisioned ?: throw Util.missingProperty("provisioned", "provisioned",
            reader),
        sensorGateway = sensorGateway
    )
  }

  override fun toJson(writer: JsonWriter, value_: SensorGatewayIdentificationModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heartbeatIntervals")
    // Null fields are passed on to the nested adapters rather than skipped here, so the key name
    // is written every time.
    heartbeatIntervalsAdapter.toJson(writer, value_.heartbeatIntervals)
    writer.name("provisioned")
    provisionedAdapter.toJson(writer, value_.provisioned)
    writer.name("sensorGateway")
    sensorGatewayAdapter.toJson(writer, value_.sensorGateway)
    writer.endObject()
  }
}
