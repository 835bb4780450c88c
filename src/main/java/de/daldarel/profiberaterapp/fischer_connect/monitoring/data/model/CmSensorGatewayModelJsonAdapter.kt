/*
 * Converts between JSON objects and CmSensorGatewayModel using Moshi. The options table maps each
 * known JSON key to an index. fromJson reads keys in any order into local nullable holders through
 * per-type delegate adapters, then builds the model. toJson writes all twenty-one keys back in one
 * fixed order. The delegate adapters are looked up from the Moshi instance once, at construction,
 * and both directions share them.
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
 * [JsonAdapter] for [CmSensorGatewayModel].
 */
@Suppress("unused")
class CmSensorGatewayModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmSensorGatewayModel>() {

    /**
     * selectName returns the position of the matched key in this list, so gatewayId is 0 and
     * lastModifiedAt is 20. The when branches in fromJson depend on these exact positions, so
     * inserting or reordering a name here shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "gatewayId",
        "name",
        "status",
        "statusLabel",
        "errorMessage",
        "signalStrength",
        "batteryLevel",
        "lowBattery",
        "temperature",
        "provisionedAt",
        "heartbeatAt",
        "desiredAt",
        "reportedAt",
        "location",
        "numPorts",
        "properties",
        "anchors",
        "units",
        "siteRole",
        "lastModifiedBy",
        "lastModifiedAt"
    )

    /**
     * One adapter serves every required string field: name, status, statusLabel, siteRole and
     * lastModifiedBy as well as gatewayId. The third argument only names a field for Moshi's error
     * messages and does not tie the adapter to that key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "gatewayId"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "errorMessage"
    )

    /**
     * Int::class.javaObjectType asks for the boxed Integer type, so the result can be null. It is
     * used for both signalStrength and batteryLevel.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "signalStrength"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "lowBattery"
    )

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(),
        "temperature"
    )

    /**
     * This is the primitive long adapter, shared by the three required timestamps provisionedAt,
     * desiredAt and lastModifiedAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "provisionedAt"
    )

    /**
     * The boxed Long lookup allows null. It is shared by the optional heartbeatAt and reportedAt.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "heartbeatAt"
    )

    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(
            CmcdPlanLocationModel::class.java,
            emptySet(),
            "location"
        )

    /**
     * Int::class.java is the primitive int type, unlike the boxed lookup above. numPorts is
     * required, and fromJson still rejects a JSON null read through it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "numPorts"
    )

    private val cmSensorGatewayPropertiesModelAdapter: JsonAdapter<CmSensorGatewayPropertiesModel> =
        moshi.adapter(
            CmSensorGatewayPropertiesModel::class.java,
            emptySet(),
            "properties"
        )

    /**
     * Types.newParameterizedType builds the full List<CmSensorAnchorSummaryModel> type, so Moshi
     * picks an adapter that decodes each element as that model rather than a raw List.
     */
    private val listOfCmSensorAnchorSummaryModelAdapter:
        JsonAdapter<List<CmSensorAnchorSummaryModel>> = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CmSensorAnchorSummaryModel::class.java
            ),
            emptySet(),
            "anchors"
        )

    private val cmUnitsModelAdapter: JsonAdapter<CmUnitsModel> = moshi.adapter(
        CmUnitsModel::class.java,
        emptySet(),
        "units"
    )

    /**
     * 42 is the starting capacity of the builder. It equals the 21 + 20 + 1 characters appended,
     * so the builder never has to grow.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CmSensorGatewayModel").append(')')
    }

    /**
     * Every holder starts null, so after the loop null on a required field means its key never
     * appeared. On an optional field, null covers both an absent key and a JSON null. If a key
     * appears twice, the last value read wins.
     */
    override fun fromJson(reader: JsonReader): CmSensorGatewayModel {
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
        var location: CmcdPlanLocationModel? = null
        var numPorts: Int? = null
        var properties: CmSensorGatewayPropertiesModel? = null
        var anchors: List<CmSensorAnchorSummaryModel>? = null
        var units: CmUnitsModel? = null
        var siteRole: String? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // When a key matches an entry in options, selectName consumes it. On -1 the name is
            // left unread, which is why skipName must run before skipValue.
            when (reader.selectName(options)) {
                // If a required key holds JSON null, the read throws unexpectedNull right here,
                // naming the key. It does not wait for the missing-property check after the loop.
                0 -> gatewayId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gatewayId", "gatewayId", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                3 -> statusLabel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("statusLabel", "statusLabel", reader)
                // Optional fields take the delegate's result as it is, so JSON null simply stores
                // null.
                4 -> errorMessage = nullableStringAdapter.fromJson(reader)
                5 -> signalStrength = nullableIntAdapter.fromJson(reader)
                6 -> batteryLevel = nullableIntAdapter.fromJson(reader)
                // lowBattery is required, so a JSON null is rejected even though the value is a
                // plain true/false flag.
                7 -> lowBattery = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lowBattery", "lowBattery", reader)
                8 -> temperature = nullableFloatAdapter.fromJson(reader)
                9 -> provisionedAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("provisionedAt", "provisionedAt", reader)
                10 -> heartbeatAt = nullableLongAdapter.fromJson(reader)
                11 -> desiredAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("desiredAt", "desiredAt", reader)
                12 -> reportedAt = nullableLongAdapter.fromJson(reader)
                // location is the only optional nested object. A null here passes straight through
                // to the model.
                13 -> location = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                14 -> numPorts = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("numPorts", "numPorts", reader)
                // The nested properties, anchors and units objects are required. Any errors raised
                // inside their own adapters propagate out of this call unchanged.
                15 -> properties = cmSensorGatewayPropertiesModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("properties", "properties", reader)
                16 -> anchors = listOfCmSensorAnchorSummaryModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("anchors", "anchors", reader)
                17 -> units = cmUnitsModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("units", "units", reader)
                18 -> siteRole = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("siteRole", "siteRole", reader)
                19 -> lastModifiedBy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
                20 -> lastModifiedAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // unknown keys of any shape are ignored.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace. After it, the reader stands past this object for
        // whoever called the adapter.
        reader.endObject()

        // The required-field checks run only here, after the whole object is consumed. For
        // example, JSON that omits numPorts parses through the loop and then throws
        // missingProperty at numPorts below. The same JSON with "numPorts":null fails earlier,
        // with unexpectedNull.
        return CmSensorGatewayModel(
            gatewayId = gatewayId ?: throw Util.missingProperty("gatewayId", "gatewayId", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            statusLabel = statusLabel
                ?: throw Util.missingProperty("statusLabel", "statusLabel", reader),
            errorMessage = errorMessage,
            signalStrength = signalStrength,
            batteryLevel = batteryLevel,
            lowBattery = lowBattery
                ?: throw Util.missingProperty("lowBattery", "lowBattery", reader),
            temperature = temperature,
            provisionedAt = provisionedAt
                ?: throw Util.missingProperty("provisionedAt", "provisionedAt", reader),
            heartbeatAt = heartbeatAt,
            desiredAt = desiredAt
                ?: throw Util.missingProperty("desiredAt", "desiredAt", reader),
            reportedAt = reportedAt,
            location = location,
            numPorts = numPorts
                ?: throw Util.missingProperty("numPorts", "numPorts", reader),
            properties = properties
                ?: throw Util.missingProperty("properties", "properties", reader),
            anchors = anchors
                ?: throw Util.missingProperty("anchors", "anchors", reader),
            units = units ?: throw Util.missingProperty("units", "units", reader),
            siteRole = siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
            lastModifiedBy = lastModifiedBy
                ?: throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
            lastModifiedAt = lastModifiedAt
                ?: throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader)
        )
    }

    /**
     * Each property is written, including optional ones holding null. Whether a key with a null
     * value then appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CmSensorGatewayModel?) {
        // A null model is refused outright. Callers who need null support must use the nullSafe()
        // wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options. Reading does not rely on that order,
        // since fromJson accepts keys in any sequence.
        writer.beginObject()
        writer.name("gatewayId")
        stringAdapter.toJson(writer, value_.gatewayId)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("status")
        stringAdapter.toJson(writer, value_.status)

        writer.name("statusLabel")
        stringAdapter.toJson(writer, value_.statusLabel)

        writer.name("errorMessage")
        nullableStringAdapter.toJson(writer, value_.errorMessage)

        writer.name("signalStrength")
        nullableIntAdapter.toJson(writer, value_.signalStrength)

        writer.name("batteryLevel")
        nullableIntAdapter.toJson(writer, value_.batteryLevel)

        writer.name("lowBattery")
        // The primitive Boolean adapter writes lowBattery as a bare JSON true or false.
        booleanAdapter.toJson(writer, value_.lowBattery)

        writer.name("temperature")
        nullableFloatAdapter.toJson(writer, value_.temperature)

        writer.name("provisionedAt")
        // Required timestamps go through the primitive long adapter. Optional ones such as
        // heartbeatAt below use the nullable adapter.
        longAdapter.toJson(writer, value_.provisionedAt)

        writer.name("heartbeatAt")
        nullableLongAdapter.toJson(writer, value_.heartbeatAt)

        writer.name("desiredAt")
        longAdapter.toJson(writer, value_.desiredAt)

        writer.name("reportedAt")
        nullableLongAdapter.toJson(writer, value_.reportedAt)

        writer.name("location")
        // A null location goes to the nullable adapter, mirroring how fromJson accepts it.
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.location)

        writer.name("numPorts")
        intAdapter.toJson(writer, value_.numPorts)

        writer.name("properties")
        cmSensorGatewayPropertiesModelAdapter.toJson(writer, value_.properties)

        writer.name("anchors")
        // The list is written as a JSON array, with each element handled by the element adapter
        // chosen at construction.
        listOfCmSensorAnchorSummaryModelAdapter.toJson(writer, value_.anchors)

        writer.name("units")
        cmUnitsModelAdapter.toJson(writer, value_.units)

        writer.name("siteRole")
        stringAdapter.toJson(writer, value_.siteRole)

        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)

        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value_.lastModifiedAt)

        // Every name written above must be followed by exactly one value before this call.
        // Otherwise JsonWriter refuses to close the object.
        writer.endObject()
    }
}
