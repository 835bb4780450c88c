/*
 * Converts WasherModel to and from JSON through Moshi. The constructor fetches one delegate
 * adapter for each distinct property type from the given Moshi instance, and both directions route
 * every property through its matching delegate. fromJson takes keys in any order into nullable
 * locals, matching names against a fixed option table by index. After the object closes, it checks
 * that every required property was seen. toJson writes the name of every property in declaration
 * order, torque and poi included.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.data.model.PoiModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel
import java.util.Date

@Suppress(
    "DEPRECATION",
    "unused",
    "ObjectPropertyName",
    "UnusedImport",
    "RedundantVisibilityModifier",
    "FunctionName",
    "RedundantVisibilityModifier",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "RemoveRedundantQualifierName",
    "unused",
    "UnusedImport",
    "RedundantVisibilityModifier",
    "UnusedImport"
)
public class WasherModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WasherModel>() {
    /**
     * The position of each name is the index that selectName returns, and it must match the
     * branches in fromJson. For example, "torque" sits at index 2, so it lands in the `2 ->`
     * branch. Reordering this list without renumbering the branches would put values into the
     * wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid",
          "name", "torque", "lastMeasurementPercent", "lastTemperature",
          "lastMeasurementAt", "hasPicture", "poi", "measurements", "units", "lastModifiedBy",
          "lastModifiedAt")

    /**
     * Shared by uid, name and lastModifiedBy, since all three are non-null Strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
              "uid")

    /**
     * Asks for the boxed Integer type, which matches the nullable torque property.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
              emptySet(), "torque")

    /**
     * Shared by lastMeasurementPercent and lastTemperature.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
              emptySet(), "lastMeasurementPercent")

    /**
     * Shared by both Date properties. Moshi has no built-in Date adapter, so the Moshi instance
     * passed in must have one registered or this lookup fails when the adapter is built.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
              "lastMeasurementAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
              emptySet(), "hasPicture")

    private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> = moshi.adapter(PoiModel::class.java,
              emptySet(), "poi")

    /**
     * The parameterized type gives Moshi the element type, so each array entry is decoded as a
     * MeasurementModel.
     */
    private val listOfMeasurementModelAdapter: JsonAdapter<List<MeasurementModel>> =
              moshi.adapter(Types.newParameterizedType(List::class.java,
              MeasurementModel::class.java), emptySet(), "measurements")

    private val unitsModelAdapter: JsonAdapter<UnitsModel> = moshi.adapter(UnitsModel::class.java,
              emptySet(), "units")

    /**
     * Returns a fixed label naming WasherModel. The 33 is only the builder's starting capacity.
     */
    public override fun toString(): String = StringBuilder(33).apply { append("GeneratedJsonAdapter(").append("WasherModel").append(')') }.toString()

    public override fun fromJson(reader: JsonReader): WasherModel {
        // A null local means the key has not been read yet. For torque and poi it also stands for
        // an explicit JSON null.
        var uid: String? = null
        var name: String? = null
        var torque: Int? = null
        var lastMeasurementPercent: Double? = null
        var lastTemperature: Double? = null
        var lastMeasurementAt: Date? = null
        var hasPicture: Boolean? = null
        var poi: PoiModel? = null
        var measurements: List<MeasurementModel>? = null
        var units: UnitsModel? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Date? = null
        reader.beginObject()
        // A repeated key simply overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required property fails here with unexpectedNull.
                // This is different from a key that never appears, which is only caught after
                // endObject.
                0 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                    reader)
                // Accepts null and never throws, because torque is optional.
                2 -> torque = nullableIntAdapter.fromJson(reader)
                3 -> lastMeasurementPercent = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("lastMeasurementPercent", "lastMeasurementPercent", reader)
                4 -> lastTemperature = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("lastTemperature", "lastTemperature", reader)
                5 -> lastMeasurementAt = dateAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("lastMeasurementAt", "lastMeasurementAt", reader)
                6 -> hasPicture = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasPicture",
                    "hasPicture", reader)
                // Like torque, poi keeps null whether the JSON gives null or omits the key.
                7 -> poi = nullablePoiModelAdapter.fromJson(reader)
                8 -> measurements = listOfMeasurementModelAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("measurements", "measurements", reader)
                9 -> units = unitsModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units",
                    "units", reader)
                10 -> lastModifiedBy = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
                11 -> lastModifiedAt = dateAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the next hasNext starts at the following name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required property still null here never appeared in the object. For example, input
        // with uid but no name throws missingProperty for name before any object is built.
        return WasherModel(
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            torque = torque,
            lastMeasurementPercent = lastMeasurementPercent ?: throw Util.missingProperty("lastMeasurementPercent", "lastMeasurementPercent", reader),
            lastTemperature = lastTemperature ?: throw Util.missingProperty("lastTemperature", "lastTemperature", reader),
            lastMeasurementAt = lastMeasurementAt ?: throw Util.missingProperty("lastMeasurementAt", "lastMeasurementAt", reader),
            hasPicture = hasPicture ?: throw Util.missingProperty("hasPicture", "hasPicture", reader),
            poi = poi,
            measurements = measurements ?: throw Util.missingProperty("measurements", "measurements", reader),
            units = units ?: throw Util.missingProperty("units", "units", reader),
            lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
            lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader)
        )
    }

    /**
     * Writes one non-null WasherModel. A null value throws instead of writing JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: WasherModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written, so the output always has exactly the twelve keys that fromJson
        // expects.
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("torque")
        // A null torque is handed to its delegate, so the key is still written.
        nullableIntAdapter.toJson(writer, value_.torque)
        writer.name("lastMeasurementPercent")
        doubleAdapter.toJson(writer, value_.lastMeasurementPercent)
        writer.name("lastTemperature")
        doubleAdapter.toJson(writer, value_.lastTemperature)
        writer.name("lastMeasurementAt")
        dateAdapter.toJson(writer, value_.lastMeasurementAt)
        writer.name("hasPicture")
        booleanAdapter.toJson(writer, value_.hasPicture)
        writer.name("poi")
        nullablePoiModelAdapter.toJson(writer, value_.poi)
        writer.name("measurements")
        listOfMeasurementModelAdapter.toJson(writer, value_.measurements)
        writer.name("units")
        unitsModelAdapter.toJson(writer, value_.units)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("lastModifiedAt")
        dateAdapter.toJson(writer, value_.lastModifiedAt)
        writer.endObject()
    }
}
