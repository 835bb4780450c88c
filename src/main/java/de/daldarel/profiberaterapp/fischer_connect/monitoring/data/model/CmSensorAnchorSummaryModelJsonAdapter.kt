/*
 * Converts a CmSensorAnchorSummaryModel to and from a JSON object with seven keys. Each value goes
 * through an adapter fetched once from the Moshi instance when the adapter is built. fromJson
 * reads keys in any order into local nullable slots and builds the model only after the object
 * closes, so required keys are checked at the end. toJson writes the keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class CmSensorAnchorSummaryModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmSensorAnchorSummaryModel>() {
    /**
     * The index order here is what the when branches in fromJson rely on (anchorId is 0, alert is
     * 6), so inserting or reordering a name shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("anchorId", "name", "port",
        "configured", "force", "location", "alert")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "anchorId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "port")

    /**
     * Shared by configured and alert; the "configured" label only names the property in Moshi's
     * error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "configured")

    /**
     * Uses the boxed Float type so that a JSON null for force can be read, matching the nullable
     * model field.
     */
    private val forceAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "force")

    private val locationAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "location")

    override fun toString(): String = "GeneratedJsonAdapter(CmSensorAnchorSummaryModel)"

    override fun fromJson(reader: JsonReader): CmSensorAnchorSummaryModel {
        var anchorId: String? = null
        var name: String? = null
        var port: Int? = null
        var configured: Boolean? = null
        var alert: Boolean? = null

        var force: Float? = null
        var location: CmcdPlanLocationModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for a required key fails here, while an absent key fails
                    // only after the loop via missingProperty; a key repeated in the object
                    // overwrites the earlier value.
                    anchorId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("anchorId", "anchorId", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port",
                            reader)
                }
                3 -> {
                    configured = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("configured", "configured", reader)
                }
                4 -> {
                    // force and location end up null both from an explicit JSON null and from an
                    // absent key, e.g.
                    // {"anchorId":"a","name":"n","port":3,"configured":true,"alert":false} yields
                    // force = null and location = null.
                    force = forceAdapter.fromJson(reader)
                }
                5 -> {
                    location = locationAdapter.fromJson(reader)
                }
                6 -> {
                    alert = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("alert", "alert", reader)
                }
            }
        }
        reader.endObject()
        return CmSensorAnchorSummaryModel(
                anchorId = anchorId ?: throw Util.missingProperty("anchorId", "anchorId",
                    reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                port = port ?: throw Util.missingProperty("port", "port", reader),
                configured = configured ?: throw Util.missingProperty("configured",
                    "configured", reader),
                force = force,
                location = location,
                alert = alert ?: throw Util.missingProperty("alert", "alert", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CmSensorAnchorSummaryModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        // Each of the seven keys is written even when force or location is null, in the same order
        // as the options list.
        writer.name("anchorId")
        stringAdapter.toJson(writer, value.anchorId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("port")
        intAdapter.toJson(writer, value.port)
        writer.name("configured")
        booleanAdapter.toJson(writer, value.configured)
        writer.name("force")
        forceAdapter.toJson(writer, value.force)
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.name("alert")
        booleanAdapter.toJson(writer, value.alert)
        writer.endObject()
    }
}
