/*
 * Converts a JSON object with five keys to a SensorGatewayWithParentsModel and back. The keys are
 * areaId, areaName, sensorGateway, siteId and siteName. The constructor fetches the Long, String
 * and SensorGatewayModel adapters once, and both directions reuse them. fromJson reads the keys in
 * any order into nullable locals and skips unknown keys. It builds the model only after the object
 * ends and throws if any value is null or absent. toJson writes all five keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SensorGatewayWithParentsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorGatewayWithParentsModel>() {
  /**
   * The position of each name is the index that the when branches in fromJson match on, so
   * reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("areaId", "areaName",
      "sensorGateway", "siteId", "siteName")

  /**
   * This one Long adapter serves both areaId and siteId, and the String adapter below likewise
   * serves both areaName and siteName.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "areaId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "areaName")

  private val sensorGatewayModelAdapter: JsonAdapter<SensorGatewayModel> =
      moshi.adapter(SensorGatewayModel::class.java, emptySet(), "sensorGateway")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("SensorGatewayWithParentsModel").append(')') }

  override fun fromJson(reader: JsonReader): SensorGatewayWithParentsModel {
    // A null local means the key has not been read yet. It cannot mean a JSON null, because each
    // branch throws on that.
    var areaId: Long? = null
    var areaName: String? = null
    var sensorGateway: SensorGatewayModel? = null
    var siteId: Long? = null
    var siteName: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"areaId": null} fails here with unexpectedNull, while an object with no
        // areaId key gets past the loop and fails at missingProperty.
        0 -> areaId = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("areaId", "areaId", reader)
        1 -> areaName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("areaName", "areaName", reader)
        2 -> sensorGateway = sensorGatewayModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sensorGateway", "sensorGateway", reader)
        3 -> siteId = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("siteId", "siteId", reader)
        4 -> siteName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("siteName", "siteName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five properties are required. The first one missing, checked in argument order, raises
    // the exception.
    return SensorGatewayWithParentsModel(
        areaId = areaId ?: throw Util.missingProperty("areaId", "areaId", reader),
        areaName = areaName ?: throw Util.missingProperty("areaName", "areaName", reader),
        sensorGateway = sensorGateway ?: throw Util.missingProperty("sensorGateway",
            "sensorGateway", reader),
        siteId = siteId ?: throw Util.missingProperty("siteId", "siteId", reader),
        siteName = siteName ?: throw Util.missingProperty("siteName", "siteName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: SensorGatewayWithParentsModel?) {
    // Only a non-null model can be written; nullSafe() is needed to emit a JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("areaId")
    longAdapter.toJson(writer, value.areaId)
    writer.name("areaName")
    stringAdapter.toJson(writer, value.areaName)
    writer.name("sensorGateway")
    sensorGatewayModelAdapter.toJson(writer, value.sensorGateway)
    writer.name("siteId")
    longAdapter.toJson(writer, value.siteId)
    writer.name("siteName")
    stringAdapter.toJson(writer, value.siteName)
    writer.endObject()
  }
}
