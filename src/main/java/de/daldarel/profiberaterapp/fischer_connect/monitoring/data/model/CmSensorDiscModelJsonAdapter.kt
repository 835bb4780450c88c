/*
 * Converts CmSensorDiscModel to and from JSON objects with Moshi. The constructor looks up one
 * delegate adapter per distinct field type. fromJson streams the object's names through the
 * options table into locals and builds the model at the end. toJson writes all sixteen properties
 * in a fixed order through the same delegates. Required fields raise a JsonDataException when they
 * arrive as null or never arrive, while nullable fields simply stay null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import java.math.BigDecimal

/**
 * ClassJsonAdapter for KotlinCodegen
 */
public class CmSensorDiscModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CmSensorDiscModel>() {
  /**
   * A name's position in this list is the index selectName returns, so each when branch in
   * fromJson must keep the same numbering; for example "lastTemperature" is index 7 and
   * "lastMeasurementAt" index 8, even though their locals are declared in the other order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("discId", "name",
      "status", "statusLabel", "statusHint", "torque", "lastMeasurementPercent",
      "lastTemperature", "lastMeasurementAt", "hasPicture", "planLocation", "measurements",
      "units", "siteRole", "lastModifiedBy", "lastModifiedAt")

  /**
   * Shared by discId, name, siteRole and lastModifiedBy; the trailing name only labels lookup
   * errors and does not tie the adapter to one property.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "discId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * javaObjectType asks for the boxed Integer adapter, so a JSON null for torque can come back as
   * null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "torque")

  /**
   * One BigDecimal adapter serves both lastMeasurementPercent and lastTemperature.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "lastMeasurementPercent")

  /**
   * Boxed Long for the optional lastMeasurementAt, unlike longAdapter below, which uses
   * Long::class.java for the required lastModifiedAt.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "lastMeasurementAt")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hasPicture")

  private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
      moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "planLocation")

  /**
   * Types.newParameterizedType builds the List<CmSensorDiscMeasurementListItemModel> type so Moshi
   * resolves an element adapter for each list item.
   */
  private val listOfCmSensorDiscMeasurementListItemModelAdapter:
      JsonAdapter<List<CmSensorDiscMeasurementListItemModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CmSensorDiscMeasurementListItemModel::class.java), emptySet(), "measurements")

  private val cmSensorDiscUnitsModelAdapter: JsonAdapter<CmSensorDiscUnitsModel> =
      moshi.adapter(CmSensorDiscUnitsModel::class.java, emptySet(), "units")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "lastModifiedAt")

  /**
   * Capacity 39 is the exact length of "GeneratedJsonAdapter(CmSensorDiscModel)", which is 21 + 17
   * + 1 characters.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CmSensorDiscModel").append(')') }

  /**
   * Every local starts null, so after the loop null means the key was absent. A key seen twice
   * keeps its last value, and for nullable fields a later explicit null overwrites an earlier
   * value.
   */
  public override fun fromJson(reader: JsonReader): CmSensorDiscModel {
    var discId: String? = null
    var name: String? = null
    var status: String? = null
    var statusLabel: String? = null
    var statusHint: String? = null
    var torque: Int? = null
    var lastMeasurementPercent: BigDecimal? = null
    var lastMeasurementAt: Long? = null
    var lastTemperature: BigDecimal? = null
    var hasPicture: Boolean? = null
    var planLocation: CmcdPlanLocationModel? = null
    var measurements: List<CmSensorDiscMeasurementListItemModel>? = null
    var units: CmSensorDiscUnitsModel? = null
    var siteRole: String? = null
    var lastModifiedBy: String? = null
    var lastModifiedAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // When the delegate yields null for a required field, unexpectedNull builds an error
        // naming both the Kotlin property and the JSON key; an absent key is caught later by
        // missingProperty.
        0 -> discId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discId", "discId",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // Nullable fields take null directly, so an explicit null and a missing key end up the
        // same.
        2 -> status = nullableStringAdapter.fromJson(reader)
        3 -> statusLabel = nullableStringAdapter.fromJson(reader)
        4 -> statusHint = nullableStringAdapter.fromJson(reader)
        5 -> torque = nullableIntAdapter.fromJson(reader)
        6 -> lastMeasurementPercent = nullableBigDecimalAdapter.fromJson(reader)
        7 -> lastTemperature = nullableBigDecimalAdapter.fromJson(reader)
        8 -> lastMeasurementAt = nullableLongAdapter.fromJson(reader)
        9 -> hasPicture = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("hasPicture", "hasPicture", reader)
        10 -> planLocation = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
        // An empty array is a valid list here; only null or a missing key fails.
        11 -> measurements = listOfCmSensorDiscMeasurementListItemModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("measurements", "measurements", reader)
        12 -> units = cmSensorDiscUnitsModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("units", "units", reader)
        13 -> siteRole = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteRole",
            "siteRole", reader)
        14 -> lastModifiedBy = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
        15 -> lastModifiedAt = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, leaving the reader positioned after this object for
    // any enclosing adapter.
    reader.endObject()
    // Required values are checked only here, after the whole object is read, so key order in the
    // JSON does not matter; for example an object with every key but units fails with
    // missingProperty for units.
    return CmSensorDiscModel(
        discId = discId ?: throw Util.missingProperty("discId", "discId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        status = status,
        statusLabel = statusLabel,
        statusHint = statusHint,
        torque = torque,
        lastMeasurementPercent = lastMeasurementPercent,
        lastTemperature = lastTemperature,
        lastMeasurementAt = lastMeasurementAt,
        hasPicture = hasPicture ?: throw Util.missingProperty("hasPicture", "hasPicture",
            reader),
        planLocation = planLocation,
        measurements = measurements ?: throw Util.missingProperty("measurements", "measurements",
            reader),
        units = units ?: throw Util.missingProperty("units", "units", reader),
        siteRole = siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
        lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy",
            "lastModifiedBy", reader),
        lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt",
            "lastModifiedAt", reader)
    )
  }

  /**
   * A null model is refused rather than written as JSON null; callers that need nulls use the
   * nullSafe() wrapper named in the message.
   */
  public override fun toJson(writer: JsonWriter, value_: CmSensorDiscModel?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property name is written even when its value is null; whether the null entries appear
    // in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("discId")
    stringAdapter.toJson(writer, value_.discId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("statusLabel")
    nullableStringAdapter.toJson(writer, value_.statusLabel)
    writer.name("statusHint")
    nullableStringAdapter.toJson(writer, value_.statusHint)
    writer.name("torque")
    nullableIntAdapter.toJson(writer, value_.torque)
    writer.name("lastMeasurementPercent")
    nullableBigDecimalAdapter.toJson(writer, value_.lastMeasurementPercent)
    writer.name("lastTemperature")
    nullableBigDecimalAdapter.toJson(writer, value_.lastTemperature)
    writer.name("lastMeasurementAt")
    nullableLongAdapter.toJson(writer, value_.lastMeasurementAt)
    writer.name("hasPicture")
    booleanAdapter.toJson(writer, value_.hasPicture)
    writer.name("planLocation")
    nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.planLocation)
    writer.name("measurements")
    listOfCmSensorDiscMeasurementListItemModelAdapter.toJson(writer, value_.measurements)
    writer.name("units")
    cmSensorDiscUnitsModelAdapter.toJson(writer, value_.units)
    writer.name("siteRole")
    stringAdapter.toJson(writer, value_.siteRole)
    writer.name("lastModifiedBy")
    stringAdapter.toJson(writer, value_.lastModifiedBy)
    writer.name("lastModifiedAt")
    longAdapter.toJson(writer, value_.lastModifiedAt)
    writer.endObject()
  }
}
