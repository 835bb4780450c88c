/*
 * Converts SensorAnchorModel to and from a JSON object with Moshi, delegating each field to a
 * sub-adapter fetched once from the Moshi instance at construction. Reading walks the object's
 * keys, matches each against a fixed option table by index, keeps decoded values in local nullable
 * variables and skips unknown keys. Only after the object closes are required fields checked and
 * the model built. Writing emits all ten keys in a fixed order through the same sub-adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SensorAnchorModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorAnchorModel>() {
  /**
   * selectName returns a key's position in this list, so alert is 0 and units is 9; inserting or
   * reordering a name without renumbering the when branches in fromJson would store values in the
   * wrong variable.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alert", "anchorId",
      "configured", "connector", "lastForce", "lastTemperature", "name", "properties",
      "taredAt", "units")

  /**
   * One Boolean adapter is shared by alert and configured.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "alert")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "anchorId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "connector")

  /**
   * The boxed Double type lets the adapter return null; lastForce and lastTemperature share it and
   * both accept JSON null.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lastForce")

  private val propertiesAdapter: JsonAdapter<Map<String, SensorPropertyModel>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      SensorPropertyModel::class.java), emptySet(), "properties")

  /**
   * The boxed Long type lets taredAt be null or absent.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "taredAt")

  private val unitsAdapter: JsonAdapter<UnitsModel> = moshi.adapter(UnitsModel::class.java,
      emptySet(), "units")

  /**
   * Capacity 39 is the exact result length: 21 prefix characters, 17 for the class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SensorAnchorModel").append(')')
    }

  override fun fromJson(reader: JsonReader): SensorAnchorModel {
    var alert: Boolean? = null
    var anchorId: String? = null
    var configured: Boolean? = null
    var connector: Int? = null
    var lastForce: Double? = null
    var lastTemperature: Double? = null
    var name: String? = null
    var properties: Map<String, SensorPropertyModel>? = null
    var taredAt: Long? = null
    var units: UnitsModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required fields fail at once on an explicit JSON null, naming the property and reader
        // path; a key repeated in the input overwrites the earlier value.
        0 -> alert = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alert", "alert",
            reader)
        1 -> anchorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anchorId",
            "anchorId", reader)
        2 -> configured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configured",
            "configured", reader)
        3 -> connector = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connector",
            "connector", reader)
        // Nullable fields end up null both when the key holds null and when it is missing.
        4 -> lastForce = doubleAdapter.fromJson(reader)
        5 -> lastTemperature = doubleAdapter.fromJson(reader)
        6 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        7 -> properties = propertiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "properties", "properties", reader)
        8 -> taredAt = longAdapter.fromJson(reader)
        9 -> units = unitsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units", "units",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed because selectName consumes no name when it returns -1, and the
          // value must be consumed so hasNext reaches the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are found only here, in argument order, so input lacking both name and
    // units reports name.
    return SensorAnchorModel(
        alert = alert ?: throw Util.missingProperty("alert", "alert", reader),
        anchorId = anchorId ?: throw Util.missingProperty("anchorId", "anchorId", reader),
        configured = configured ?: throw Util.missingProperty("configured", "configured", reader),
        connector = connector ?: throw Util.missingProperty("connector", "connector", reader),
        lastForce = lastForce,
        lastTemperature = lastTemperature,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
        taredAt = taredAt,
        units = units ?: throw Util.missingProperty("units", "units", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SensorAnchorModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alert")
    booleanAdapter.toJson(writer, value_.alert)
    writer.name("anchorId")
    stringAdapter.toJson(writer, value_.anchorId)
    writer.name("configured")
    booleanAdapter.toJson(writer, value_.configured)
    writer.name("connector")
    intAdapter.toJson(writer, value_.connector)
    // For lastForce, lastTemperature and taredAt a null is passed on as JSON null, which a Moshi
    // writer drops with its name unless serializeNulls is on.
    writer.name("lastForce")
    doubleAdapter.toJson(writer, value_.lastForce)
    writer.name("lastTemperature")
    doubleAdapter.toJson(writer, value_.lastTemperature)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("properties")
    propertiesAdapter.toJson(writer, value_.properties)
    writer.name("taredAt")
    longAdapter.toJson(writer, value_.taredAt)
    writer.name("units")
    unitsAdapter.toJson(writer, value_.units)
    writer.endObject()
  }
}
