/*
 * Converts CmSensorGatewaySummaryItemModel to and from a JSON object with Moshi. The constructor
 * asks the given Moshi for one delegate adapter per value type. fromJson matches each key to an
 * index in the options table, fills one nullable local per property, then builds the model once
 * the object closes. Required properties fail with unexpectedNull when their JSON value is null
 * and with missingProperty when their key never appears; batteryLevel and location may be absent
 * or null. toJson writes the ten keys in the same order as the options table.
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
 * {@code JsonAdapter} for {@link CmSensorGatewaySummaryItemModel}.
 */
public class CmSensorGatewaySummaryItemModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CmSensorGatewaySummaryItemModel>() {
  /**
   * The position of each name here is the index selectName returns, and the when branches in
   * fromJson depend on it: "gatewayId" gives 0, "anchors" gives 9, and a key not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gatewayId", "name", "status",
      "statusLabel", "numPorts", "batteryLevel", "lowBattery", "location", "provisionedAt",
      "anchors")

  /**
   * The last argument names the field for Moshi; this single String adapter is reused for
   * gatewayId, name, status and statusLabel.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "gatewayId")

  /**
   * Requested with the primitive int type, unlike nullableIntAdapter, so numPorts never carries
   * null into the model.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "numPorts")

  /**
   * Requested with the boxed Integer type, so a JSON null for batteryLevel is read as null instead
   * of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "batteryLevel")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "lowBattery")

  /**
   * Nullable because location is optional, and fromJson never guards it with unexpectedNull.
   */
  private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
      moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "location")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "provisionedAt")

  /**
   * Types.newParameterizedType builds List<CmSensorAnchorSummaryModel>, so Moshi supplies a
   * collection adapter that reads each element with the adapter it holds for the anchor model.
   */
  private val listOfCmSensorAnchorSummaryModelAdapter: JsonAdapter<List<CmSensorAnchorSummaryModel>>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      CmSensorAnchorSummaryModel::class.java), emptySet(), "anchors")

  /**
   * The capacity fits the text exactly: 21 characters for "GeneratedJsonAdapter(", 31 for the
   * class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("CmSensorGatewaySummaryItemModel").append(')') }

  /**
   * Required branches throw on a JSON null, so a local that is still null after the loop means its
   * key never appeared. If a key repeats, the later value wins.
   */
  public override fun fromJson(reader: JsonReader): CmSensorGatewaySummaryItemModel {
    var gatewayId: String? = null
    var name: String? = null
    var status: String? = null
    var statusLabel: String? = null
    var numPorts: Int? = null
    var batteryLevel: Int? = null
    var lowBattery: Boolean? = null
    var location: CmcdPlanLocationModel? = null
    var provisionedAt: Long? = null
    var anchors: List<CmSensorAnchorSummaryModel>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> gatewayId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("gatewayId", "gatewayId", reader)
        1 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        2 -> status = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        3 -> statusLabel = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("statusLabel", "statusLabel", reader)
        4 -> numPorts = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("numPorts", "numPorts", reader)
        // A JSON null is accepted here, and a repeated batteryLevel key holding null overwrites an
        // earlier number.
        5 -> batteryLevel = nullableIntAdapter.fromJson(reader)
        6 -> lowBattery = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("lowBattery", "lowBattery", reader)
        7 -> location = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
        8 -> provisionedAt = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("provisionedAt", "provisionedAt", reader)
        9 -> anchors = listOfCmSensorAnchorSummaryModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("anchors", "anchors", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed as well, so that the next hasNext and selectName start at a
          // name; extra keys are ignored rather than failing.
          reader.skipValue()
        }
      }
    }
    // Closes the object, leaving the reader positioned after it for the caller, such as a list
    // adapter reading the next item.
    reader.endObject()
    // Arguments are checked in the order written. For example, an object containing only
    // {"gatewayId":"g"} fails with missingProperty for name, the first required check after
    // gatewayId.
    return CmSensorGatewaySummaryItemModel(
        gatewayId = gatewayId ?: throw Util.missingProperty("gatewayId", "gatewayId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        statusLabel = statusLabel ?: throw Util.missingProperty("statusLabel", "statusLabel", reader),
        numPorts = numPorts ?: throw Util.missingProperty("numPorts", "numPorts", reader),
        batteryLevel = batteryLevel,
        lowBattery = lowBattery ?: throw Util.missingProperty("lowBattery", "lowBattery", reader),
        location = location,
        provisionedAt = provisionedAt ?: throw Util.missingProperty("provisionedAt",
            "provisionedAt", reader),
        anchors = anchors ?: throw Util.missingProperty("anchors", "anchors", reader)
    )
  }

  /**
   * Rejects a null model outright; a caller that needs to write null must wrap this adapter with
   * nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: CmSensorGatewaySummaryItemModel?) {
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
    writer.name("numPorts")
    intAdapter.toJson(writer, value_.numPorts)
    writer.name("batteryLevel")
    // batteryLevel goes through the nullable adapter because the model allows null here.
    nullableIntAdapter.toJson(writer, value_.batteryLevel)
    writer.name("lowBattery")
    booleanAdapter.toJson(writer, value_.lowBattery)
    writer.name("location")
    nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.location)
    writer.name("provisionedAt")
    longAdapter.toJson(writer, value_.provisionedAt)
    writer.name("anchors")
    listOfCmSensorAnchorSummaryModelAdapter.toJson(writer, value_.anchors)
    writer.endObject()
  }
}
