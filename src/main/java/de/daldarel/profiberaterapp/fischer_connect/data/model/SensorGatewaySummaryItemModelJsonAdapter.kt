/*
 * Converts SensorGatewaySummaryItemModel to and from JSON objects with Moshi. Each property is
 * read and written through a per-type adapter obtained once from the Moshi instance at
 * construction. fromJson matches incoming keys by index against a prebuilt Options table, collects
 * values into nullable locals, and then checks the required ones before building the model. toJson
 * writes all ten keys in a fixed order, and unknown keys are skipped when reading.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class SensorGatewaySummaryItemModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SensorGatewaySummaryItemModel>() {

    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * reordering or inserting a name means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "anchors",
        "gatewayId",
        "lowBattery",
        "batteryLevel",
        "numConnectors",
        "name",
        "provisionedAt",
        "status",
        "statusLabel",
        "poi",
    )

    /**
     * The trailing string names the property that Moshi reports if it cannot find an adapter for
     * this type; list elements are handled by whatever adapter Moshi supplies for AnchorModel.
     */
    private val listOfAnchorModelAdapter: JsonAdapter<List<AnchorModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AnchorModel::class.java),
        emptySet(),
        "anchors",
    )

    /**
     * This adapter is shared by all four String properties (gatewayId, name, status and
     * statusLabel), even though its label names only the first.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "gatewayId",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "lowBattery",
    )

    /**
     * The boxed Double type is requested so that a JSON null comes back as Kotlin null instead of
     * raising an error.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "batteryLevel",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "numConnectors",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "provisionedAt",
    )

    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> = moshi.adapter(
        CmcdPlanLocationModel::class.java,
        emptySet(),
        "poi",
    )


    /**
     * The locals start as null so that an absent key can be told apart from a present one. A
     * required key sent as JSON null fails at once with unexpectedNull, while a required key that
     * never appears fails after the loop with missingProperty. A repeated key overwrites the
     * earlier value, so the last one wins.
     */
    override fun fromJson(reader: JsonReader): SensorGatewaySummaryItemModel? {
        var anchors: List<AnchorModel>? = null
        var gatewayId: String? = null
        var lowBattery: Boolean? = null
        var batteryLevel: Double? = null
        var numConnectors: Int? = null
        var name: String? = null
        var provisionedAt: Long? = null
        var status: String? = null
        var statusLabel: String? = null
        var poi: CmcdPlanLocationModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the table; a
            // key such as "firmware" would land in the -1 branch and be skipped together with its
            // value.
            when (reader.selectName(options)) {
                0 -> anchors = listOfAnchorModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("anchors", "anchors", reader)
                1 -> gatewayId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gatewayId", "gatewayId", reader)
                2 -> lowBattery = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lowBattery", "lowBattery", reader)
                // batteryLevel and poi have no null check, so a JSON null and an absent key both
                // leave them null in the result.
                3 -> batteryLevel = nullableDoubleAdapter.fromJson(reader)
                4 -> numConnectors = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("numConnectors", "numConnectors", reader)
                5 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                6 -> provisionedAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("provisionedAt", "provisionedAt", reader)
                7 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                8 -> statusLabel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("statusLabel", "statusLabel", reader)
                9 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // The object must be closed before validation, so the reader is positioned after it when
        // an error is raised.
        reader.endObject()

        // Every key except batteryLevel and poi must appear at least once in the object, or
        // parsing fails here.
        if (anchors == null) throw Util.missingProperty("anchors", "anchors", reader)
        if (gatewayId == null) throw Util.missingProperty("gatewayId", "gatewayId", reader)
        if (lowBattery == null) throw Util.missingProperty("lowBattery", "lowBattery", reader)
        if (numConnectors == null) throw Util.missingProperty("numConnectors", "numConnectors", reader)
        if (name == null) throw Util.missingProperty("name", "name", reader)
        if (provisionedAt == null) throw Util.missingProperty("provisionedAt", "provisionedAt", reader)
        if (status == null) throw Util.missingProperty("status", "status", reader)
        if (statusLabel == null) throw Util.missingProperty("statusLabel", "statusLabel", reader)

        return SensorGatewaySummaryItemModel(
            anchors = anchors,
            gatewayId = gatewayId,
            lowBattery = lowBattery,
            batteryLevel = batteryLevel,
            numConnectors = numConnectors,
            name = name,
            provisionedAt = provisionedAt,
            status = status,
            statusLabel = statusLabel,
            poi = poi,
        )
    }

    /**
     * Every property is written, including batteryLevel and poi when they are null; whether such a
     * key appears as JSON null or is dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SensorGatewaySummaryItemModel?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("anchors"); listOfAnchorModelAdapter.toJson(writer, value_.anchors)
        writer.name("gatewayId"); stringAdapter.toJson(writer, value_.gatewayId)
        writer.name("lowBattery"); booleanAdapter.toJson(writer, value_.lowBattery)
        writer.name("batteryLevel"); nullableDoubleAdapter.toJson(writer, value_.batteryLevel)
        writer.name("numConnectors"); intAdapter.toJson(writer, value_.numConnectors)
        writer.name("name"); stringAdapter.toJson(writer, value_.name)
        writer.name("provisionedAt"); longAdapter.toJson(writer, value_.provisionedAt)
        writer.name("status"); stringAdapter.toJson(writer, value_.status)
        writer.name("statusLabel"); stringAdapter.toJson(writer, value_.statusLabel)
        writer.name("poi"); nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.poi)
        writer.endObject()
    }

    /**
     * The result is "GeneratedJsonAdapter(SensorGatewaySummaryItemModel)", built by appending the
     * type name to the prefix.
     */
    override fun toString(): String = "GeneratedJsonAdapter(".let { "${it}SensorGatewaySummaryItemModel)" }
}
