/*
 * Converts JSON objects to SitesAreaSummaryItemModel and back with Moshi. The delegate adapters
 * are looked up once in the constructor, and fromJson and toJson both use them. Reading gathers
 * values into nullable locals by the position that selectName returns and skips unknown keys. It
 * builds the model only after endObject, rejecting absent or null required fields, while the five
 * counts stay optional. Writing emits all eleven keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.util.Date

class SitesAreaSummaryItemModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SitesAreaSummaryItemModel>() {
  /**
   * selectName returns a key's position in this list, so this order must match the numbered
   * branches in fromJson: "system" is at position 5 and lands in branch 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("areaId", "hasPlan",
      "lastModifiedAt", "lastModifiedBy", "name", "system", "assemblyProtocols", "firestopLabels",
      "identifiableProducts", "iotBoxes", "digitalWashers")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "areaId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "hasPlan")

  /**
   * Moshi has no built-in java.util.Date adapter, so the Moshi passed in must have one registered,
   * and that adapter decides the date text format.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
      "lastModifiedAt")

  /**
   * Serves both lastModifiedBy and name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "lastModifiedBy")

  /**
   * Uses the boxed Integer type so a JSON null reads as null rather than failing; one instance
   * serves all five optional counts.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "assemblyProtocols")

  override fun fromJson(reader: JsonReader): SitesAreaSummaryItemModel {
    var areaId: Long? = null
    var hasPlan: Boolean? = null
    var lastModifiedAt: Date? = null
    var lastModifiedBy: String? = null
    var name: String? = null
    var system: Boolean? = null
    var assemblyProtocols: Int? = null
    var firestopLabels: Int? = null
    var identifiableProducts: Int? = null
    var iotBoxes: Int? = null
    var digitalWashers: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          areaId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("areaId", "areaId",
              reader)
        }
        1 -> {
          hasPlan = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasPlan",
              "hasPlan", reader)
        }
        2 -> {
          lastModifiedAt = dateAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
        }
        3 -> {
          lastModifiedBy = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
        }
        4 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        5 -> {
          system = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("system", "system",
              reader)
        }
        // A count given as null and a count left out both end up null; a repeated key overwrites
        // the earlier value.
        6 -> assemblyProtocols = nullableIntAdapter.fromJson(reader)
        7 -> firestopLabels = nullableIntAdapter.fromJson(reader)
        8 -> identifiableProducts = nullableIntAdapter.fromJson(reader)
        9 -> iotBoxes = nullableIntAdapter.fromJson(reader)
        10 -> digitalWashers = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so the reader is left on
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked here, in this order, so an object without "name" is still read to
    // its end and then throws from missingProperty.
    return SitesAreaSummaryItemModel(
        areaId = areaId ?: throw Util.missingProperty("areaId", "areaId", reader),
        hasPlan = hasPlan ?: throw Util.missingProperty("hasPlan", "hasPlan", reader),
        lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt",
            "lastModifiedAt", reader),
        lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy",
            "lastModifiedBy", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        system = system ?: throw Util.missingProperty("system", "system", reader),
        assemblyProtocols = assemblyProtocols,
        firestopLabels = firestopLabels,
        identifiableProducts = identifiableProducts,
        iotBoxes = iotBoxes,
        digitalWashers = digitalWashers
    )
  }

  override fun toJson(writer: JsonWriter, value: SitesAreaSummaryItemModel?) {
    // A null model throws here; wrapping the adapter with nullSafe() writes JSON null without
    // calling this method.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("areaId")
    longAdapter.toJson(writer, value.areaId)
    writer.name("hasPlan")
    booleanAdapter.toJson(writer, value.hasPlan)
    writer.name("lastModifiedAt")
    dateAdapter.toJson(writer, value.lastModifiedAt)
    writer.name("lastModifiedBy")
    stringAdapter.toJson(writer, value.lastModifiedBy)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("system")
    booleanAdapter.toJson(writer, value.system)
    writer.name("assemblyProtocols")
    // With JsonWriter's default serializeNulls off, a null count written here drops its name too,
    // so it is left out rather than written as null.
    nullableIntAdapter.toJson(writer, value.assemblyProtocols)
    writer.name("firestopLabels")
    nullableIntAdapter.toJson(writer, value.firestopLabels)
    writer.name("identifiableProducts")
    nullableIntAdapter.toJson(writer, value.identifiableProducts)
    writer.name("iotBoxes")
    nullableIntAdapter.toJson(writer, value.iotBoxes)
    writer.name("digitalWashers")
    nullableIntAdapter.toJson(writer, value.digitalWashers)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SitesAreaSummaryItemModel)"
}
