/*
 * Converts a FirestopAdviserConfiguration to and from a JSON object that holds three lists of
 * GroupOrStep under the keys penetrationProcess, jointsProcess and facadeProcess. One list adapter
 * from the Moshi instance decodes and encodes all three lists. fromJson reads the keys in whatever
 * order they arrive and keeps each list in a local variable. It skips unknown keys, and only after
 * the object is closed does it build the configuration, throwing if any list is missing or given
 * as JSON null. toJson writes the three keys back in a fixed order.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

class FirestopAdviserConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<FirestopAdviserConfiguration>() {
    /**
     * Indexes 0, 1 and 2 here are the branch numbers in fromJson, so the order of these names and
     * the order of the when branches must match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("penetrationProcess", "jointsProcess", "facadeProcess")

    private val listOfGroupOrStepAdapter: JsonAdapter<List<GroupOrStep>> = moshi.adapter(Types.newParameterizedType(
        MutableList::class.java, GroupOrStep::class.java), emptySet(), "penetrationProcess")

    public override fun fromJson(reader: JsonReader): FirestopAdviserConfiguration {
        var penetrationProcess: List<GroupOrStep>? =null
        var jointsProcess: List<GroupOrStep>? =null
        var facadeProcess: List<GroupOrStep>? =null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws at once, while an absent key is only caught later, when
                // the configuration is built.
                0 -> penetrationProcess = listOfGroupOrStepAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "penetrationProcess", "penetrationProcess", reader)
                1 -> jointsProcess = listOfGroupOrStepAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "jointsProcess", "jointsProcess", reader)
                2 -> facadeProcess = listOfGroupOrStepAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "facadeProcess", "facadeProcess", reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key overwrites the earlier list, so the last occurrence wins.
        return FirestopAdviserConfiguration(
            penetrationProcess = penetrationProcess ?: throw Util.missingProperty("penetrationProcess",
                "penetrationProcess", reader), jointsProcess = jointsProcess ?: throw
            Util.missingProperty("jointsProcess", "jointsProcess", reader), facadeProcess = facadeProcess
            ?: throw Util.missingProperty("facadeProcess", "facadeProcess", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: FirestopAdviserConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("penetrationProcess")
        listOfGroupOrStepAdapter.toJson(writer, value_.penetrationProcess)
        writer.name("jointsProcess")
        listOfGroupOrStepAdapter.toJson(writer, value_.jointsProcess)
        writer.name("facadeProcess")
        listOfGroupOrStepAdapter.toJson(writer, value_.facadeProcess)
        writer.endObject()
    }

    public override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter").append("(").append("FirestopAdviserConfiguration").append(")")
        }
}
