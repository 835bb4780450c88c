/*
 * Converts CmSensorGatewayPropertiesModel to and from a JSON object with four required keys.
 * fromJson matches each key against a fixed name table, hands three values to one shared
 * CmSensorPropertyModel adapter and one to a Boolean adapter, and builds the model only after the
 * whole object is read. toJson writes the same four keys in a fixed order through the same
 * adapters. A JSON null fails as soon as it is read, while a key that never appears fails only
 * after the object is closed.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmSensorGatewayPropertiesModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmSensorGatewayPropertiesModel>() {

    /**
     * selectName returns the position of the matched name here, so this order must stay in step
     * with the 0 to 3 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "heartbeatInterval",
        "lowBatterySwitch",
        "lowBatteryAlertAt"
    )

    /**
     * One adapter serves name, heartbeatInterval and lowBatteryAlertAt, because all three have the
     * same type.
     */
    private val cmSensorPropertyModelAdapter: JsonAdapter<CmSensorPropertyModel> =
        moshi.adapter(CmSensorPropertyModel::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "lowBatterySwitch")

    /**
     * Keys may come in any order. A repeated key overwrites the earlier value, so
     * {"name":A,...,"name":B} keeps B.
     */
    override fun fromJson(reader: JsonReader): CmSensorGatewayPropertiesModel {
        var name: CmSensorPropertyModel? = null
        var heartbeatInterval: CmSensorPropertyModel? = null
        var lowBatterySwitch: Boolean? = null
        var lowBatteryAlertAt: CmSensorPropertyModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull at once, which is a different error from
                // a missing key.
                0 -> name = cmSensorPropertyModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> heartbeatInterval = cmSensorPropertyModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("heartbeatInterval", "heartbeatInterval", reader)
                2 -> lowBatterySwitch = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lowBatterySwitch", "lowBatterySwitch", reader)
                3 -> lowBatteryAlertAt = cmSensorPropertyModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lowBatteryAlertAt", "lowBatteryAlertAt", reader)
                -1 -> {
                    // On -1 the unknown name has not been consumed yet, so both the name and its
                    // whole value, even a nested object, are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here means its key never appeared, and the first such key in this
        // list is the one reported.
        return CmSensorGatewayPropertiesModel(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            heartbeatInterval = heartbeatInterval ?: throw Util.missingProperty("heartbeatInterval", "heartbeatInterval", reader),
            lowBatterySwitch = lowBatterySwitch ?: throw Util.missingProperty("lowBatterySwitch", "lowBatterySwitch", reader),
            lowBatteryAlertAt = lowBatteryAlertAt ?: throw Util.missingProperty("lowBatteryAlertAt", "lowBatteryAlertAt", reader)
        )
    }

    /**
     * The model's properties are non-null, so only the value itself is checked; a null target has
     * to come through a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: CmSensorGatewayPropertiesModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        cmSensorPropertyModelAdapter.toJson(writer, value_.name)
        writer.name("heartbeatInterval")
        cmSensorPropertyModelAdapter.toJson(writer, value_.heartbeatInterval)
        writer.name("lowBatterySwitch")
        booleanAdapter.toJson(writer, value_.lowBatterySwitch)
        writer.name("lowBatteryAlertAt")
        cmSensorPropertyModelAdapter.toJson(writer, value_.lowBatteryAlertAt)
        writer.endObject()
    }

    /**
     * The capacity of 52 is the exact length of the label: 21 characters for
     * "GeneratedJsonAdapter(", 30 for the class name and 1 for ")".
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(CmSensorGatewayPropertiesModel)")
    }
}
