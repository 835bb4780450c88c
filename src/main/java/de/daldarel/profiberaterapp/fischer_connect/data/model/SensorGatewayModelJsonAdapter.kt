/*
 * Converts SensorGatewayModel to and from a JSON object with Moshi, handing each field's value to
 * a per-type adapter looked up once from the Moshi instance at construction. Reading walks the
 * object a single time, matches each key against a fixed name table by index, and keeps every
 * value in a local nullable slot. The model is built only after the closing brace, so required
 * fields that never appeared can still be reported. Writing emits all 21 keys in the same order as
 * the name table. Fields of the same type share one adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class SensorGatewayModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorGatewayModel>() {
  /**
   * selectName returns a position in this list, and the when branches 0 to 20 in fromJson rely on
   * it. For example, "gatewayId" sits at index 6 and lands in branch 6, so inserting a name here
   * shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("anchors", "batteryLevel",
      "batteryTemperature", "boardTemperature", "desiredAt", "errorMessage", "gatewayId",
      "heartbeatAt", "lastModifiedAt", "lastModifiedBy", "lowBattery", "name", "numConnectors",
      "poi", "properties", "provisionedAt", "reportedAt", "signalStrength", "status", "statusLabel",
      "units")

  /**
   * Holds the element type of the list, so each anchor is read by the AnchorModel adapter that
   * Moshi resolves; only the required anchors field uses it.
   */
  private val listOfAnchorModelAdapter: JsonAdapter<List<AnchorModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AnchorModel::class.java),
      emptySet(), "anchors")

  /**
   * javaObjectType asks for boxed Double, so a JSON null can come back as null. It is shared by
   * batteryLevel, batteryTemperature and boardTemperature, all of which accept null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "batteryLevel")

  /**
   * Primitive long adapter shared by the required desiredAt, lastModifiedAt and provisionedAt; a
   * null result from it is treated as an error by fromJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "desiredAt")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "errorMessage")

  /**
   * Shared by the five required string fields: gatewayId, lastModifiedBy, name, status and
   * statusLabel.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "gatewayId")

  /**
   * Boxed Long for the optional heartbeatAt and reportedAt.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "heartbeatAt")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "lowBattery")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "numConnectors")

  /**
   * poi is the only optional nested object; a JSON null there is kept as null.
   */
  private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
      moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")

  /**
   * String keys map to SensorPropertyModel values; properties must be present and non-null.
   */
  private val mapOfStringSensorPropertyModelAdapter:
      JsonAdapter<Map<String, SensorPropertyModel>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      SensorPropertyModel::class.java), emptySet(), "properties")

  /**
   * Boxed Int so signalStrength may be null, unlike numConnectors, which uses the primitive
   * intAdapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "signalStrength")

  private val unitsModelAdapter: JsonAdapter<UnitsModel> = moshi.adapter(UnitsModel::class.java,
      emptySet(), "units")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SensorGatewayModel").append(')') }

  /**
   * Every slot starts as null, meaning "not seen yet". A required field fails in one of two ways:
   * an explicit JSON null throws unexpectedNull at once, while an absent key throws
   * missingProperty after the object closes. Optional fields simply stay null. If a key appears
   * twice, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): SensorGatewayModel {
    var anchors: List<AnchorModel>? = null
    var batteryLevel: Double? = null
    var batteryTemperature: Double? = null
    var boardTemperature: Double? = null
    var desiredAt: Long? = null
    var errorMessage: String? = null
    var gatewayId: String? = null
    var heartbeatAt: Long? = null
    var lastModifiedAt: Long? = null
    var lastModifiedBy: String? = null
    var lowBattery: Boolean? = null
    var name: String? = null
    var numConnectors: Int? = null
    var poi: CmcdPlanLocationModel? = null
    var properties: Map<String, SensorPropertyModel>? = null
    var provisionedAt: Long? = null
    var reportedAt: Long? = null
    var signalStrength: Int? = null
    var status: String? = null
    var statusLabel: String? = null
    var units: UnitsModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          anchors = listOfAnchorModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anchors",
        "anchors", reader)
        }

        1 -> batteryLevel = nullableDoubleAdapter.fromJson(reader)
        2 -> batteryTemperature = nullableDoubleAdapter.fromJson(reader)
        3 -> boardTemperature = nullableDoubleAdapter.fromJson(reader)
        4 -> {
          desiredAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desiredAt",
        "desiredAt", reader)
        }

        5 -> errorMessage = nullableStringAdapter.fromJson(reader)
        6 -> {
          gatewayId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gatewayId",
        "gatewayId", reader)
        }

        7 -> heartbeatAt = nullableLongAdapter.fromJson(reader)
        8 -> {
          lastModifiedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModifiedAt",
        "lastModifiedAt", reader)
        }

        9 -> {
          lastModifiedBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModifiedBy",
        "lastModifiedBy", reader)
        }

        10 -> {
          lowBattery = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowBattery",
        "lowBattery", reader)
        }

        11 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
        reader)
        }

        12 -> {
          numConnectors = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numConnectors",
        "numConnectors", reader)
        }

        13 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
        14 -> {
          properties = mapOfStringSensorPropertyModelAdapter.fromJson(reader) ?:
        throw Util.unexpectedNull("properties", "properties", reader)
        }

        15 -> {
          provisionedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provisionedAt",
        "provisionedAt", reader)
        }

        16 -> reportedAt = nullableLongAdapter.fromJson(reader)
        17 -> signalStrength = nullableIntAdapter.fromJson(reader)
        18 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
        reader)
        }

        19 -> {
          statusLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusLabel",
        "statusLabel", reader)
        }

        20 -> {
          units = unitsModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units", "units",
        reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skip calls are needed, because skipping only the name would leave the value as
          // the next token, and the loop would then try to read it as a key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace before the model is built, so an enclosing adapter finds the
    // reader just past this object.
    reader.endObject()
    // Arguments are evaluated left to right, so the first missing required field in this order is
    // the one reported. For example, {"gatewayId":"g1"} fails on anchors, not on name.
    return SensorGatewayModel(
        anchors = anchors ?: throw Util.missingProperty("anchors", "anchors", reader),
        batteryLevel = batteryLevel,
        batteryTemperature = batteryTemperature,
        boardTemperature = boardTemperature,
        desiredAt = desiredAt ?: throw Util.missingProperty("desiredAt", "desiredAt", reader),
        errorMessage = errorMessage,
        gatewayId = gatewayId ?: throw Util.missingProperty("gatewayId", "gatewayId", reader),
        heartbeatAt = heartbeatAt,
        lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt",
            "lastModifiedAt", reader),
        lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy",
            "lastModifiedBy", reader),
        lowBattery = lowBattery ?: throw Util.missingProperty("lowBattery", "lowBattery", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        numConnectors = numConnectors ?: throw Util.missingProperty("numConnectors", "numConnectors",
            reader),
        poi = poi,
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
        provisionedAt = provisionedAt ?: throw Util.missingProperty("provisionedAt", "provisionedAt",
            reader),
        reportedAt = reportedAt,
        signalStrength = signalStrength,
        status = status ?: throw Util.missingProperty("status", "status", reader),
        statusLabel = statusLabel ?: throw Util.missingProperty("statusLabel", "statusLabel",
            reader),
        units = units ?: throw Util.missingProperty("units", "units", reader)
    )
  }

  /**
   * A null model is rejected instead of being written as JSON null; wrapping this adapter with
   * nullSafe is the way to write nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: SensorGatewayModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as the options table, and optional fields are passed
    // through their nullable adapters even when null.
    writer.name("anchors")
    listOfAnchorModelAdapter.toJson(writer, value_.anchors)
    writer.name("batteryLevel")
    nullableDoubleAdapter.toJson(writer, value_.batteryLevel)
    writer.name("batteryTemperature")
    nullableDoubleAdapter.toJson(writer, value_.batteryTemperature)
    writer.name("boardTemperature")
    nullableDoubleAdapter.toJson(writer, value_.boardTemperature)
    writer.name("desiredAt")
    longAdapter.toJson(writer, value_.desiredAt)
    writer.name("errorMessage")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("gatewayId")
    stringAdapter.toJson(writer, value_.gatewayId)
    writer.name("heartbeatAt")
    nullableLongAdapter.toJson(writer, value_.heartbeatAt)
    writer.name("lastModifiedAt")
    longAdapter.toJson(writer, value_.lastModifiedAt)
    writer.name("lastModifiedBy")
    stringAdapter.toJson(writer, value_.lastModifiedBy)
    writer.name("lowBattery")
    booleanAdapter.toJson(writer, value_.lowBattery)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("numConnectors")
    intAdapter.toJson(writer, value_.numConnectors)
    writer.name("poi")
    nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.poi)
    writer.name("properties")
    mapOfStringSensorPropertyModelAdapter.toJson(writer, value_.properties)
    writer.name("provisionedAt")
    longAdapter.toJson(writer, value_.provisionedAt)
    writer.name("reportedAt")
    nullableLongAdapter.toJson(writer, value_.reportedAt)
    writer.name("signalStrength")
    nullableIntAdapter.toJson(writer, value_.signalStrength)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("statusLabel")
    stringAdapter.toJson(writer, value_.statusLabel)
    writer.name("units")
    unitsModelAdapter.toJson(writer, value_.units)
    // Closes the object opened by beginObject, which keeps the writer's nesting balanced for
    // whatever object or array contains this one.
    writer.endObject()
  }
}
