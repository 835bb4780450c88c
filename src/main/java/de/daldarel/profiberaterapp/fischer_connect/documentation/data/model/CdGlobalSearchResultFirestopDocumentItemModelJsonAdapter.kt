/*
 * Reads and writes CdGlobalSearchResultFirestopDocumentItemModel as a JSON object with thirteen
 * fields, using Moshi. fromJson maps each key through the options table to an index and decodes
 * its value with the string, int or nullable-string adapter into a local variable. The model is
 * built only after the object closes, so absent required fields are found there. Nine required
 * fields fail both on an explicit null and when absent, while the four optional ones accept
 * either. toJson writes the names in the same order as the table.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdGlobalSearchResultFirestopDocumentItemModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CdGlobalSearchResultFirestopDocumentItemModel>() {
  public override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("CdGlobalSearchResultFirestopDocumentItemModel")
      append(')')
  }

  /**
   * Each name's position is the index that the when-branches in fromJson expect. For example,
   * "status" is 4 and "planId" is 12. Reordering this list without also changing those branches
   * sends values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "number", "name", "pictureId",
      "status", "statusLabel", "siteId", "siteName", "areaId", "areaName", "roomId", "roomName",
      "planId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * A JSON null for "number" is rejected in fromJson, just as it is for the required strings.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "number")

  /**
   * Returns null for a JSON null without an error. It serves only pictureId, roomId, roomName and
   * planId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pictureId")

  public override fun fromJson(reader: JsonReader): CdGlobalSearchResultFirestopDocumentItemModel {
    var id: String? = null
    var number: Int? = null
    var name: String? = null
    var pictureId: String? = null
    var status: String? = null
    var statusLabel: String? = null
    var siteId: String? = null
    var siteName: String? = null
    var areaId: String? = null
    var areaName: String? = null
    var roomId: String? = null
    var roomName: String? = null
    var planId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> number =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
        2 -> name =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        // Both an explicit null and a missing "pictureId" key leave this null, and neither is an
        // error.
        3 -> pictureId = nullableStringAdapter.fromJson(reader)
        4 -> status =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        5 -> statusLabel =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusLabel",
            "statusLabel", reader)
        6 -> siteId =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "siteId",
            reader)
        7 -> siteName =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteName", "siteName",
            reader)
        8 -> areaId =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("areaId", "areaId",
            reader)
        9 -> areaName =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("areaName", "areaName",
            reader)
        // As with pictureId, the model cannot tell whether roomId, roomName or planId was missing
        // or was sent as null.
        10 -> roomId = nullableStringAdapter.fromJson(reader)
        11 -> roomName = nullableStringAdapter.fromJson(reader)
        12 -> planId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes nested objects and arrays completely, so unknown structured fields
          // do not leave the reader out of step.
          reader.skipValue()
        }
      }
    }
    // If a key appears twice, the later value wins.
    reader.endObject()
    // Required fields are checked in argument order, so an object that holds only "id" and
    // "number" fails with missingProperty for "name".
    return CdGlobalSearchResultFirestopDocumentItemModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        number = number ?: throw Util.missingProperty("number", "number", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        pictureId = pictureId,
        status = status ?: throw Util.missingProperty("status", "status", reader),
        statusLabel = statusLabel ?: throw Util.missingProperty("statusLabel", "statusLabel", reader),
        siteId = siteId ?: throw Util.missingProperty("siteId", "siteId", reader),
        siteName = siteName ?: throw Util.missingProperty("siteName", "siteName", reader),
        areaId = areaId ?: throw Util.missingProperty("areaId", "areaId", reader),
        areaName = areaName ?: throw Util.missingProperty("areaName", "areaName", reader),
        roomId = roomId,
        roomName = roomName,
        planId = planId,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CdGlobalSearchResultFirestopDocumentItemModel?):
      Unit {
    // A null model cannot be written directly; the caller has to use nullSafe() for that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The names go out in the same order as the options table.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("pictureId")
    nullableStringAdapter.toJson(writer, value_.pictureId)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("statusLabel")
    stringAdapter.toJson(writer, value_.statusLabel)
    writer.name("siteId")
    stringAdapter.toJson(writer, value_.siteId)
    writer.name("siteName")
    stringAdapter.toJson(writer, value_.siteName)
    writer.name("areaId")
    stringAdapter.toJson(writer, value_.areaId)
    writer.name("areaName")
    stringAdapter.toJson(writer, value_.areaName)
    writer.name("roomId")
    nullableStringAdapter.toJson(writer, value_.roomId)
    writer.name("roomName")
    nullableStringAdapter.toJson(writer, value_.roomName)
    writer.name("planId")
    nullableStringAdapter.toJson(writer, value_.planId)
    writer.endObject()
  }
}
