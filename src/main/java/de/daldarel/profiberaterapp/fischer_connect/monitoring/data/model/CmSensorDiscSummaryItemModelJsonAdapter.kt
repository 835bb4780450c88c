/*
 * Converts CmSensorDiscSummaryItemModel objects to and from JSON objects with Moshi. The nested
 * adapters are looked up once, when the class is built, and reused on every call. fromJson streams
 * keys into local nullable variables. Once the object has closed, it builds the model and rejects
 * explicit nulls or missing keys for the five non-null fields: discId, name, hasPicture,
 * lastModifiedBy and lastModifiedAt. toJson writes all twelve keys in one fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import java.math.BigDecimal

/**
 * The moshi parameter is used only during construction to resolve the nested adapters; it is not
 * kept as a property.
 */
class CmSensorDiscSummaryItemModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmSensorDiscSummaryItemModel>() {
    /**
     * The position of each key is the index that selectName returns, from discId at 0 to
     * lastMeasuredAt at 11, and these match the when branches in fromJson. Inserting or reordering
     * a name here means renumbering those branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "discId",
            "name",
            "status",
            "statusLabel",
            "statusHint",
            "lastMeasurementPercent",
            "hasPicture",
            "planLocation",
            "lastModifiedBy",
            "lastModifiedAt",
            "lastMeasuredBy",
            "lastMeasuredAt",
        )

    /**
     * One String adapter serves discId, name and lastModifiedBy. The field name argument only
     * labels it, and the non-null rule is kept by the throws in fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "discId")

    /**
     * Same String type as stringAdapter, but its null results are stored as they are, so status,
     * statusLabel, statusHint and lastMeasuredBy accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "lastMeasurementPercent")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hasPicture")

    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "planLocation")

    /**
     * Requested as the primitive long because lastModifiedAt is required, while lastMeasuredAt
     * below uses the boxed type so it can hold null.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastModifiedAt")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "lastMeasuredAt")

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "GeneratedJsonAdapter(CmSensorDiscSummaryItemModel)"

    /**
     * Reads one JSON object. A repeated key overwrites the earlier value, so the last occurrence
     * wins. For the nullable fields, an absent key and an explicit null both end as null and
     * cannot be told apart.
     */
    override fun fromJson(reader: JsonReader): CmSensorDiscSummaryItemModel {
        // All locals start as null so that, after the loop, null on a required field means its key
        // never appeared.
        var discId: String? = null
        var name: String? = null
        var status: String? = null
        var statusLabel: String? = null
        var statusHint: String? = null
        var lastMeasurementPercent: BigDecimal? = null
        var hasPicture: Boolean? = null
        var planLocation: CmcdPlanLocationModel? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Long? = null
        var lastMeasuredBy: String? = null
        var lastMeasuredAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, the key "status" selects branch 2, and an unlisted key such as "extra"
            // selects -1.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for discId throws here with the reader's path, before the
                    // missing-key check after the loop is reached.
                    discId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "discId",
                            "discId",
                            reader,
                        )
                }

                1 -> {
                    name =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )
                }

                2 -> status = nullableStringAdapter.fromJson(reader)
                3 -> statusLabel = nullableStringAdapter.fromJson(reader)
                4 -> statusHint = nullableStringAdapter.fromJson(reader)
                5 -> lastMeasurementPercent = nullableBigDecimalAdapter.fromJson(reader)
                // hasPicture must be a JSON boolean; a null result is rejected in the same way as
                // the required strings.
                6 ->
                    hasPicture =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hasPicture", "hasPicture", reader)

                7 -> planLocation = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                // Unlike lastMeasuredBy, lastModifiedBy is required, so it goes through the
                // non-null adapter and a null throws.
                8 ->
                    lastModifiedBy =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)

                // Unlike lastMeasuredAt, lastModifiedAt is required and cannot be null.
                9 ->
                    lastModifiedAt =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)

                10 -> lastMeasuredBy = nullableStringAdapter.fromJson(reader)
                11 -> lastMeasuredAt = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume a name it cannot match, so the name is skipped
                    // first and then its value; unknown keys are ignored instead of failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the required-field checks, so a missing key is only
        // reported after the whole object has been read.
        reader.endObject()
        // For instance, an object holding discId, name, hasPicture and lastModifiedBy but not
        // lastModifiedAt throws missingProperty for lastModifiedAt. Nullable fields that never
        // appeared are passed as null.
        return CmSensorDiscSummaryItemModel(
            discId = discId ?: throw Util.missingProperty("discId", "discId", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            status = status,
            statusLabel = statusLabel,
            statusHint = statusHint,
            lastMeasurementPercent = lastMeasurementPercent,
            hasPicture = hasPicture ?: throw Util.missingProperty("hasPicture", "hasPicture", reader),
            planLocation = planLocation,
            lastModifiedBy =
                lastModifiedBy
                    ?: throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
            lastModifiedAt =
                lastModifiedAt
                    ?: throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader),
            lastMeasuredBy = lastMeasuredBy,
            lastMeasuredAt = lastMeasuredAt,
        )
    }

    /**
     * Writes every property, the nullable ones included, in the same order as options. Whether a
     * null value keeps its key in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: CmSensorDiscSummaryItemModel?,
    ) {
        // A null model is refused outright; the message points callers to the nullSafe wrapper
        // when null output is wanted.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        writer.name("lastMeasurementPercent")
        nullableBigDecimalAdapter.toJson(writer, value_.lastMeasurementPercent)
        writer.name("hasPicture")
        booleanAdapter.toJson(writer, value_.hasPicture)
        writer.name("planLocation")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.planLocation)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value_.lastModifiedAt)
        writer.name("lastMeasuredBy")
        nullableStringAdapter.toJson(writer, value_.lastMeasuredBy)
        writer.name("lastMeasuredAt")
        nullableLongAdapter.toJson(writer, value_.lastMeasuredAt)
        writer.endObject()
    }
}
