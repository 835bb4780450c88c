/*
 * Converts AnchorModel to and from JSON objects through Moshi, handing each property's value to a
 * per-type adapter taken from the supplied Moshi instance when this adapter is built. Reading
 * matches keys by their index in a fixed name list, gathers values into nullable locals, skips
 * unknown keys and builds the model only after the closing brace. Every property except force must
 * be present and non-null. Writing emits all six keys in a fixed order and refuses a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnchorModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AnchorModel>() {
  /**
   * The position of each key here is the index that selectName returns and that the when branches
   * in fromJson match on, so reordering this list breaks that mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alert", "anchorId",
      "configured", "connector", "force", "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "alert")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "anchorId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "connector")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "force")

  /**
   * Capacity 33 is the exact length of the result: 21 characters of prefix, 11 for the class name
   * and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AnchorModel").append(')') }

  override fun fromJson(reader: JsonReader): AnchorModel {
    var alert: Boolean? = null
    var anchorId: String? = null
    var configured: Boolean? = null
    var connector: Int? = null
    var force: Double? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key throws at once, before the rest of the object
        // is read.
        0 -> alert = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alert", "alert",
            reader)
        1 -> anchorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anchorId",
            "anchorId", reader)
        2 -> configured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configured",
            "configured", reader)
        3 -> connector = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connector",
            "connector", reader)
        // force accepts null, and if its key never appears it stays null.
        4 -> force = nullableDoubleAdapter.fromJson(reader)
        5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is only detected here, after the whole object has been
    // consumed.
    return AnchorModel(
        alert = alert ?: throw Util.missingProperty("alert", "alert", reader),
        anchorId = anchorId ?: throw Util.missingProperty("anchorId", "anchorId", reader),
        configured = configured ?: throw Util.missingProperty("configured", "configured", reader),
        connector = connector ?: throw Util.missingProperty("connector", "connector", reader),
        force = force,
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AnchorModel?) {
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
    writer.name("force")
    nullableDoubleAdapter.toJson(writer, value_.force)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
