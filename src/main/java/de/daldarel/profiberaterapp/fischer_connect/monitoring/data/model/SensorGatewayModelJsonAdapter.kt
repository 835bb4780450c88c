/*
 * Converts SensorGatewayModel to and from a single JSON object with 21 keys. In fromJson, keys may
 * arrive in any order: each value is read into a local nullable holder chosen by its index in
 * options, and unknown keys are skipped. An explicit JSON null for a required key is rejected at
 * once, while an absent required key is reported only after the whole object has been consumed. In
 * toJson, every property is written in the fixed order of options. Each value is delegated to a
 * per-type adapter fetched once from Moshi in the constructor, and the nested models (poi,
 * properties, anchors, units) are shaped by whatever adapters Moshi supplies for those types.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

/**
 * Moshi adapter for [SensorGatewayModel].
 */
class SensorGatewayModelJsonAdapter(moshi: Moshi) : JsonAdapter<SensorGatewayModel>() {

    /**
     * The position of each name here is the case number in fromJson's when, so reordering or
     * inserting a key shifts every later case and both must change together; Options pre-encodes
     * the names so selectName can match them without building strings.
     */
    private val options = JsonReader.Options.of(
        "gatewayId", "name", "status", "statusLabel", "errorMessage", "signalStrength",
        "batteryLevel", "lowBattery", "temperature", "provisionedAt", "heartbeatAt",
        "desiredAt", "reportedAt", "poi", "numConnectors", "properties",
        "anchors", "units", "lastModifiedBy", "lastModifiedAt", "etag"
    )

    /**
     * Shared by every required string key (gatewayId, name, status, statusLabel, lastModifiedBy,
     * etag); the third argument names the property in lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "gatewayId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "errorMessage")
    /**
     * The boxed type makes JSON null read as null; this one adapter serves both signalStrength and
     * batteryLevel.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "signalStrength")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "lowBattery")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "temperature")
    /**
     * Used for provisionedAt, desiredAt and lastModifiedAt, all of which must be present and
     * non-null, whereas heartbeatAt and reportedAt go through nullableLongAdapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "provisionedAt")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "heartbeatAt")
    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "numConnectors")
    private val sensorGatewayPropertiesModelAdapter: JsonAdapter<SensorGatewayPropertiesModel> =
        moshi.adapter(SensorGatewayPropertiesModel::class.java, emptySet(), "properties")
    /**
     * The element type travels in a parameterized type because List::class alone would lose
     * SensorAnchorSummaryModel; an empty JSON array is accepted, and only null or a missing key
     * fails.
     */
    private val listOfSensorAnchorSummaryModelAdapter = moshi.adapter<List<SensorAnchorSummaryModel>>(
        Types.newParameterizedType(List::class.java, SensorAnchorSummaryModel::class.java),
        emptySet(),
        "anchors"
    )
    private val unitsModelAdapter: JsonAdapter<UnitsModel> = moshi.adapter(UnitsModel::class.java, emptySet(), "units")

    override fun toString(): String = "GeneratedJsonAdapter(SensorGatewayModel)"

    /**
     * Every holder starts as null, so after the loop null means never seen or, for optional keys,
     * seen as null; a repeated key overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): SensorGatewayModel {
        var gatewayId: String? = null
        var name: String? = null
        var status: String? = null
        var statusLabel: String? = null
        var errorMessage: String? = null
        var signalStrength: Int? = null
        var batteryLevel: Int? = null
        var lowBattery: Boolean? = null
        var temperature: Float? = null
        var provisionedAt: Long? = null
        var heartbeatAt: Long? = null
        var desiredAt: Long? = null
        var reportedAt: Long? = null
        var poi: CmcdPlanLocationModel? = null
        var numConnectors: Int? = null
        var properties: SensorGatewayPropertiesModel? = null
        var anchors: List<SensorAnchorSummaryModel>? = null
        var units: UnitsModel? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Long? = null
        var etag: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options, or -1 for an unknown name; for example, in
            // {"gatewayId":"g1","extra":5} the first name gives 0 and stores g1, "extra" gives -1
            // and is skipped, and the build below then throws because name is missing.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key throws unexpectedNull here, before any
                // later key is read.
                0 -> gatewayId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gatewayId", "gatewayId", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                3 -> statusLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusLabel", "statusLabel", reader)
                4 -> errorMessage = nullableStringAdapter.fromJson(reader)
                5 -> signalStrength = nullableIntAdapter.fromJson(reader)
                6 -> batteryLevel = nullableIntAdapter.fromJson(reader)
                7 -> lowBattery = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowBattery", "lowBattery", reader)
                8 -> temperature = nullableFloatAdapter.fromJson(reader)
                9 -> provisionedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provisionedAt", "provisionedAt", reader)
                10 -> heartbeatAt = nullableLongAdapter.fromJson(reader)
                11 -> desiredAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desiredAt", "desiredAt", reader)
                12 -> reportedAt = nullableLongAdapter.fromJson(reader)
                13 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                14 -> numConnectors = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numConnectors", "numConnectors", reader)
                15 -> properties = sensorGatewayPropertiesModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("properties", "properties", reader)
                16 -> anchors = listOfSensorAnchorSummaryModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("anchors", "anchors", reader)
                17 -> units = unitsModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units", "units", reader)
                18 -> lastModifiedBy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
                19 -> lastModifiedAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
                20 -> etag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("etag", "etag", reader)
                -1 -> {
                    // On -1 the name has not been consumed yet, so it must be skipped before its
                    // value or the reader would fall out of step with the object's structure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before validating means missing-property errors are raised only once
        // the entire object has been read.
        reader.endObject()

        // Required properties that never appeared throw missingProperty here; the optional ones
        // (errorMessage, signalStrength, batteryLevel, temperature, heartbeatAt, reportedAt, poi)
        // simply stay null.
        return SensorGatewayModel(
            gatewayId = gatewayId ?: throw Util.missingProperty("gatewayId", "gatewayId", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            statusLabel = statusLabel ?: throw Util.missingProperty("statusLabel", "statusLabel", reader),
            errorMessage = errorMessage,
            signalStrength = signalStrength,
            batteryLevel = batteryLevel,
            lowBattery = lowBattery ?: throw Util.missingProperty("lowBattery", "lowBattery", reader),
            temperature = temperature,
            provisionedAt = provisionedAt ?: throw Util.missingProperty("provisionedAt", "provisionedAt", reader),
            heartbeatAt = heartbeatAt,
            desiredAt = desiredAt ?: throw Util.missingProperty("desiredAt", "desiredAt", reader),
            reportedAt = reportedAt,
            poi = poi,
            numConnectors = numConnectors ?: throw Util.missingProperty("numConnectors", "numConnectors", reader),
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
            anchors = anchors ?: throw Util.missingProperty("anchors", "anchors", reader),
            units = units ?: throw Util.missingProperty("units", "units", reader),
            lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
            lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader),
            etag = etag ?: throw Util.missingProperty("etag", "etag", reader)
        )
    }

    /**
     * Writes all 21 names in options order, whatever order they were read in; optional nulls go
     * through the nullable adapters, and whether such a name then appears in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: SensorGatewayModel?) {
        // A null model is rejected instead of being written as JSON null; wrapping this adapter
        // with nullSafe() lets callers serialize a null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gatewayId")
        stringAdapter.toJson(writer, value.gatewayId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("statusLabel")
        stringAdapter.toJson(writer, value.statusLabel)
        writer.name("errorMessage")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("signalStrength")
        nullableIntAdapter.toJson(writer, value.signalStrength)
        writer.name("batteryLevel")
        nullableIntAdapter.toJson(writer, value.batteryLevel)
        writer.name("lowBattery")
        booleanAdapter.toJson(writer, value.lowBattery)
        writer.name("temperature")
        nullableFloatAdapter.toJson(writer, value.temperature)
        writer.name("provisionedAt")
        longAdapter.toJson(writer, value.provisionedAt)
        writer.name("heartbeatAt")
        nullableLongAdapter.toJson(writer, value.heartbeatAt)
        writer.name("desiredAt")
        longAdapter.toJson(writer, value.desiredAt)
        writer.name("reportedAt")
        nullableLongAdapter.toJson(writer, value.reportedAt)
        writer.name("poi")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value.poi)
        writer.name("numConnectors")
        intAdapter.toJson(writer, value.numConnectors)
        writer.name("properties")
        // Nested models are written by the adapters fetched in the constructor, so their JSON
        // shape follows those types' own adapters.
        sensorGatewayPropertiesModelAdapter.toJson(writer, value.properties)
        writer.name("anchors")
        listOfSensorAnchorSummaryModelAdapter.toJson(writer, value.anchors)
        writer.name("units")
        unitsModelAdapter.toJson(writer, value.units)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value.lastModifiedBy)
        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value.lastModifiedAt)
        writer.name("etag")
        stringAdapter.toJson(writer, value.etag)
        writer.endObject()
    }
}
