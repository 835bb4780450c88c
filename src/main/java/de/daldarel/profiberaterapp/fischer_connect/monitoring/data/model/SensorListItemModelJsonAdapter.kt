/*
 * Reads and writes SensorListItemModel as a JSON object through Moshi, keeping one adapter per
 * distinct field type, all fetched from the Moshi instance at construction. fromJson walks the
 * object once, sends each known key to a local variable by its index in options, and skips any
 * other key. Eight fields are required: a JSON null throws at once, and a missing key throws after
 * endObject. batteryLevel and poi accept null and stay null when absent. toJson writes the ten
 * fields in the same order as options.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

/**
 * [JsonAdapter] for [SensorListItemModel].
 */
public class SensorListItemModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SensorListItemModel>() {
  /**
   * The indices 0 to 9 of these names match the when branches in fromJson, so "poi" at index 7
   * feeds the nullable location adapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gatewayId", "name", "status",
      "statusLabel", "numConnectors", "batteryLevel", "lowBattery", "poi", "provisionedAt",
      "anchors")

  /**
   * The four String fields gatewayId, name, status and statusLabel all share this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "gatewayId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "numConnectors")

  /**
   * Int::class.javaObjectType requests the boxed Integer, so batteryLevel can hold null. The
   * required numConnectors uses intAdapter, built from the primitive type.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "batteryLevel")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "lowBattery")

  /**
   * This adapter is declared with a nullable type, so a JSON null for poi is stored without an
   * error.
   */
  private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
      moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "provisionedAt")

  /**
   * Types.newParameterizedType describes List<SensorAnchorSummaryModel>, so Moshi resolves an
   * element adapter for the anchor summaries. An empty array is accepted, but a JSON null throws
   * below.
   */
  private val listOfSensorAnchorSummaryModelAdapter: JsonAdapter<List<SensorAnchorSummaryModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SensorAnchorSummaryModel::class.java),
      emptySet(), "anchors")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SensorListItemModel").append(')') }

  public override fun fromJson(reader: JsonReader): SensorListItemModel {
    var gatewayId: String? = null
    var name: String? = null
    var status: String? = null
    var statusLabel: String? = null
    var numConnectors: Int? = null
    var batteryLevel: Int? = null
    var lowBattery: Boolean? = null
    var poi: CmcdPlanLocationModel? = null
    var provisionedAt: Long? = null
    var anchors: List<SensorAnchorSummaryModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicate key overwrites the earlier value, and -1 covers every name outside options.
      when (reader.selectName(options)) {
        0 -> gatewayId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gatewayId",
            "gatewayId", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        3 -> statusLabel = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("statusLabel", "statusLabel", reader)
        4 -> numConnectors = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("numConnectors", "numConnectors", reader)
        // There is no null check here: an explicit JSON null leaves batteryLevel null, the same
        // result as a missing key.
        5 -> batteryLevel = nullableIntAdapter.fromJson(reader)
        6 -> lowBattery = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowBattery",
            "lowBattery", reader)
        // Like batteryLevel, poi accepts an explicit null and is passed through unchecked at
        // construction.
        7 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
        8 -> provisionedAt = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("provisionedAt", "provisionedAt", reader)
        9 -> anchors = listOfSensorAnchorSummaryModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("anchors", "anchors", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The model is built after endObject so that every key has been seen. Arguments are evaluated
    // in the written order, so the first absent required field decides the error: if status and
    // anchors are both missing, status is reported.
    return SensorListItemModel(
        gatewayId = gatewayId ?: throw Util.missingProperty("gatewayId", "gatewayId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        statusLabel = statusLabel ?: throw Util.missingProperty("statusLabel", "statusLabel",
            reader),
        numConnectors = numConnectors ?: throw Util.missingProperty("numConnectors",
            "numConnectors", reader),
        batteryLevel = batteryLevel,
        lowBattery = lowBattery ?: throw Util.missingProperty("lowBattery", "lowBattery", reader),
        poi = poi,
        provisionedAt = provisionedAt ?: throw Util.missingProperty("provisionedAt", "provisionedAt",
            reader),
        anchors = anchors ?: throw Util.missingProperty("anchors", "anchors", reader)
    )
  }

  /**
   * A null item throws, so callers who need JSON null must wrap this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: SensorListItemModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gatewayId")
    stringAdapter.toJson(writer, value_.gatewayId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("statusLabel")
    stringAdapter.toJson(writer, value_.statusLabel)
    writer.name("numConnectors")
    intAdapter.toJson(writer, value_.numConnectors)
    writer.name("batteryLevel")
    nullableIntAdapter.toJson(writer, value_.batteryLevel)
    writer.name("lowBattery")
    booleanAdapter.toJson(writer, value_.lowBattery)
    writer.name("poi")
    nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.poi)
    writer.name("provisionedAt")
    longAdapter.toJson(writer, value_.provisionedAt)
    writer.name("anchors")
    listOfSensorAnchorSummaryModelAdapter.toJson(writer, value_.anchors)
    writer.endObject()
  }
}
