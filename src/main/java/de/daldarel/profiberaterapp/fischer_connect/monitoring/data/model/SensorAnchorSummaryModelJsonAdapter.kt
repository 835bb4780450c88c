/*
 * Converts a JSON object to and from SensorAnchorSummaryModel using Moshi. The constructor obtains
 * one delegate adapter per field type from the given Moshi instance. fromJson matches each key to
 * an index in the options table, keeps the values in nullable locals, and builds the model once
 * the object is closed. toJson writes all seven fields in a fixed order. anchorId, name,
 * connector, configured and alert must be present and non-null, while force and poi may be absent
 * or null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class SensorAnchorSummaryModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SensorAnchorSummaryModel>() {
  /**
   * The order of these names fixes the indexes that selectName returns, and the when branches in
   * fromJson depend on them, so inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("anchorId", "name", "connector",
      "configured", "force", "poi", "alert")

  /**
   * One string adapter serves both anchorId and name, even though it is requested under the
   * anchorId label.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "anchorId")

  /**
   * javaPrimitiveType selects Moshi's built-in short adapter, which rejects null and numbers
   * outside the short range, such as 40000.
   */
  private val shortAdapter: JsonAdapter<Short> = moshi.adapter(Short::class.javaPrimitiveType,
      emptySet(), "connector")

  /**
   * Reused for both configured and alert.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "configured")

  /**
   * javaObjectType selects the boxed Float adapter, which passes a JSON null through as null
   * instead of failing.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "force")

  private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
      moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SensorAnchorSummaryModel").append(')') }

  /**
   * If a key appears twice, its last value wins. An explicit null on a required key fails at once
   * through unexpectedNull, while an absent required key fails only after endObject, through
   * missingProperty.
   */
  override fun fromJson(reader: JsonReader): SensorAnchorSummaryModel {
    var anchorId: String? = null
    var name: String? = null
    var connector: Short? = null
    var configured: Boolean? = null
    var force: Float? = null
    var poi: CmcdPlanLocationModel? = null
    var alert: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so unknown
          // keys do not throw the loop out of step.
          reader.skipValue()
        }
        0 -> anchorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anchorId",
            "anchorId", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> connector = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connector",
            "connector", reader)
        3 -> configured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configured",
            "configured", reader)
        // There is no null check here, so force ends up null whether its key is missing or
        // explicitly null.
        4 -> force = nullableFloatAdapter.fromJson(reader)
        5 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
        6 -> alert = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alert", "alert",
            reader)
      }
    }
    reader.endObject()
    // For example, anchorId "a", name "n", connector 3, configured true and alert false, with no
    // force or poi, gives a model whose force and poi are null; leaving out alert instead throws
    // missingProperty for alert.
    return SensorAnchorSummaryModel(
        anchorId = anchorId ?: throw Util.missingProperty("anchorId", "anchorId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        connector = connector ?: throw Util.missingProperty("connector", "connector", reader),
        configured = configured ?: throw Util.missingProperty("configured", "configured", reader),
        force = force,
        poi = poi,
        alert = alert ?: throw Util.missingProperty("alert", "alert", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SensorAnchorSummaryModel?) {
    // A null model cannot be written by this adapter, so callers that need null output must wrap
    // it with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // force and poi are written even when they are null; whether such a key appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("anchorId")
    stringAdapter.toJson(writer, value_.anchorId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("connector")
    shortAdapter.toJson(writer, value_.connector)
    writer.name("configured")
    booleanAdapter.toJson(writer, value_.configured)
    writer.name("force")
    nullableFloatAdapter.toJson(writer, value_.force)
    writer.name("poi")
    nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.poi)
    writer.name("alert")
    booleanAdapter.toJson(writer, value_.alert)
    writer.endObject()
  }
}
