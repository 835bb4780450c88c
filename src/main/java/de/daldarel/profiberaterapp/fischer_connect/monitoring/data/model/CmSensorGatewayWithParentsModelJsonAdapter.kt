/*
 * Converts between JSON objects and CmSensorGatewayWithParentsModel with Moshi. fromJson passes
 * each known key's value to one of three delegate adapters, which are fetched once from the Moshi
 * instance at construction, and keeps the results in local nullable variables until the object
 * ends. Only then are the five required fields checked and the model built. As a result, an error
 * names the first missing field in declaration order, not in JSON order. toJson writes all seven
 * keys back in a fixed order through the same delegates.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CmSensorGatewayWithParentsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmSensorGatewayWithParentsModel>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson depend on this exact order; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("siteId", "siteName",
      "areaId", "areaName", "roomId", "roomName", "sensorGateway")

  /**
   * One non-null String adapter serves all four required string fields, even though it was looked
   * up under the name "siteId".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "siteId")

  /**
   * Turns JSON null into Kotlin null, which is why roomId and roomName need no null check.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "roomId")

  private val cmSensorGatewayModelAdapter: JsonAdapter<CmSensorGatewayModel> =
      moshi.adapter(CmSensorGatewayModel::class.java, emptySet(), "sensorGateway")

  /**
   * The capacity 53 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 31 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("CmSensorGatewayWithParentsModel").append(')') }

  override fun fromJson(reader: JsonReader): CmSensorGatewayWithParentsModel {
    var siteId: String? = null
    var siteName: String? = null
    var areaId: String? = null
    var areaName: String? = null
    var roomId: String? = null
    var roomName: String? = null
    var sensorGateway: CmSensorGatewayModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a matching name in options, or -1; a key that appears
      // twice is read twice, and the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          siteId = stringAdapter.fromJson(reader)
          // An explicit JSON null for a required field fails here at once, while a missing key is
          // only detected after endObject below.
          if (siteId == null) {
              throw Util.unexpectedNull("siteId", "siteId", reader)
          }
        }
        1 -> {
          siteName = stringAdapter.fromJson(reader)
          if (siteName == null) {
              throw Util.unexpectedNull("siteName", "siteName", reader)
          }
        }
        2 -> {
          areaId = stringAdapter.fromJson(reader)
          if (areaId == null) {
              throw Util.unexpectedNull("areaId", "areaId", reader)
          }
        }
        3 -> {
          areaName = stringAdapter.fromJson(reader)
          if (areaName == null) {
              throw Util.unexpectedNull("areaName", "areaName", reader)
          }
        }
        4 -> {
          // An absent key and an explicit null both leave roomId null, so the model cannot tell
          // the two apart.
          roomId = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          roomName = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          sensorGateway = cmSensorGatewayModelAdapter.fromJson(reader)
          if (sensorGateway == null) {
              throw Util.unexpectedNull("sensorGateway", "sensorGateway", reader)
          }
        }
      }
    }
    reader.endObject()
    // A required field still null after the loop never appeared in the JSON; since the checks run
    // in this order, only the first missing field is reported.
    if (siteId == null) {
        throw Util.missingProperty("siteId", "siteId", reader)
    }
    if (siteName == null) {
        throw Util.missingProperty("siteName", "siteName", reader)
    }
    if (areaId == null) {
        throw Util.missingProperty("areaId", "areaId", reader)
    }
    if (areaName == null) {
        throw Util.missingProperty("areaName", "areaName", reader)
    }
    if (sensorGateway == null) {
        throw Util.missingProperty("sensorGateway", "sensorGateway", reader)
    }
    return CmSensorGatewayWithParentsModel(
        siteId = siteId,
        siteName = siteName,
        areaId = areaId,
        areaName = areaName,
        roomId = roomId,
        roomName = roomName,
        sensorGateway = sensorGateway
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmSensorGatewayWithParentsModel?) {
    // Null input is rejected instead of being written as JSON null; callers that need nulls must
    // wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("siteId")
    stringAdapter.toJson(writer, value_.siteId)
    writer.name("siteName")
    stringAdapter.toJson(writer, value_.siteName)
    writer.name("areaId")
    stringAdapter.toJson(writer, value_.areaId)
    writer.name("areaName")
    stringAdapter.toJson(writer, value_.areaName)
    // A null roomId goes to the writer as a null value, and the writer's serializeNulls setting
    // decides whether the key is emitted.
    writer.name("roomId")
    nullableStringAdapter.toJson(writer, value_.roomId)
    writer.name("roomName")
    nullableStringAdapter.toJson(writer, value_.roomName)
    writer.name("sensorGateway")
    cmSensorGatewayModelAdapter.toJson(writer, value_.sensorGateway)
    writer.endObject()
  }
}
