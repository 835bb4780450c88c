/*
 * Reads and writes a ParticipantsModel as a JSON object holding a single "participants" array,
 * handing each element to the Moshi adapter for ParticipantModel. While parsing, the field goes
 * into a nullable local and any other names are skipped. The model is built only after the object
 * closes, so a missing array throws instead of taking a default.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [ParticipantsModel].
 */
internal class ParticipantsModelJsonAdapter(moshi: Moshi) : JsonAdapter<ParticipantsModel>() {
    /**
     * Index 0 in this option list is what selectName returns for "participants"; any other name
     * gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("participants")

    private val listOfParticipantModelAdapter: JsonAdapter<List<ParticipantModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ParticipantModel::class.java), emptySet(), "participants")

    override fun toString(): String = "GeneratedJsonAdapter(${"ParticipantsModel"})"

    override fun fromJson(reader: JsonReader): ParticipantsModel {
        var participants: List<ParticipantModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for the array is rejected here, which is a different error
                // from the missing-key one thrown after the loop.
                0 -> participants = listOfParticipantModelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("participants", "participants", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ParticipantsModel(
                participants = participants ?: throw Util.missingProperty("participants",
                        "participants", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ParticipantsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("participants")
        listOfParticipantModelAdapter.toJson(writer, value.participants)
        writer.endObject()
    }
}
