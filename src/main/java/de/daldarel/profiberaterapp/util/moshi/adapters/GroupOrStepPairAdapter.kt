package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import de.daldarel.profiberaterapp.adviser.adapter.GroupOrStepPair
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.moshi.moshi

/**
 * A parameter and its value, written as the two-element array [parameter, value].
 */
object GroupOrStepPairAdapter {
    private val parameterAdapter get() = moshi.adapter(GroupOrStep.Step.Parameter::class.java)

    @FromJson
    fun fromJson(reader: JsonReader): GroupOrStepPair {
        reader.beginArray()
        val parameter = parameterAdapter.fromJson(reader)!!
        val value = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<String>() else reader.nextString()
        reader.endArray()
        return GroupOrStepPair(parameter, value)
    }

    @ToJson
    fun toJson(writer: JsonWriter, pair: GroupOrStepPair) {
        writer.beginArray()
        parameterAdapter.toJson(writer, pair.first)
        writer.value(pair.second)
        writer.endArray()
    }
}
