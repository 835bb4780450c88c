/*
 * Converts CmSensorDiscWithParentsModel to and from a JSON object holding site, area and optional
 * room identifiers and names, plus a nested disc object. fromJson finds each key by its index in
 * options and throws on an explicit null for a required key. After the object closes, it throws
 * for any required key that never appeared, while roomId and roomName may be null or absent. The
 * disc value goes to the adapter Moshi supplies for CmSensorDiscModel, whose own rules decide
 * whether it parses. toJson writes all seven keys in the order of options.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmSensorDiscWithParentsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmSensorDiscWithParentsModel>() {
  /**
   * Indexes 0 through 6 in fromJson follow this order, so the when branches must be renumbered if
   * a name is added or moved.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("siteId", "siteName",
      "areaId", "areaName", "roomId", "roomName", "disc")

  /**
   * One non-null string adapter serves all four required string keys, not just siteId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "siteId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "roomId")

  private val cmSensorDiscModelAdapter: JsonAdapter<CmSensorDiscModel> =
      moshi.adapter(CmSensorDiscModel::class.java, emptySet(), "disc")

  /**
   * 50 is the exact result length: 21 prefix characters, 28 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("CmSensorDiscWithParentsModel").append(')') }

  override fun fromJson(reader: JsonReader): CmSensorDiscWithParentsModel {
    var siteId: String? = null
    var siteName: String? = null
    var areaId: String? = null
    var areaName: String? = null
    var roomId: String? = null
    var roomName: String? = null
    var disc: CmSensorDiscModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            siteId = stringAdapter.fromJson(reader)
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
        // These two keys have no null check, so an explicit null and a missing key both leave
        // roomId and roomName null.
        4 -> roomId = nullableStringAdapter.fromJson(reader)
        5 -> roomName = nullableStringAdapter.fromJson(reader)
        6 -> {
            disc = cmSensorDiscModelAdapter.fromJson(reader)
            if (disc == null) {
                throw Util.unexpectedNull("disc", "disc", reader)
            }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked in this order, so an object holding only disc reports siteId as
    // missing, not areaId.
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
    if (disc == null) {
        throw Util.missingProperty("disc", "disc", reader)
    }
    return CmSensorDiscWithParentsModel(
        siteId = siteId,
        siteName = siteName,
        areaId = areaId,
        areaName = areaName,
        roomId = roomId,
        roomName = roomName,
        disc = disc
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmSensorDiscWithParentsModel?) {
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
    writer.name("roomId")
    // A null room value is written as JSON null, or dropped together with its name when the writer
    // does not serialize nulls.
    nullableStringAdapter.toJson(writer, value_.roomId)
    writer.name("roomName")
    nullableStringAdapter.toJson(writer, value_.roomName)
    writer.name("disc")
    cmSensorDiscModelAdapter.toJson(writer, value_.disc)
    writer.endObject()
  }
}
