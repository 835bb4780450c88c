package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import de.daldarel.profiberaterapp.adviser.adapter.GroupOrStepPair
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.moshi.moshi

/**
 * An enum value's argument: the JSON holds the parameter alone, its value is not chosen yet.
 */
object GroupOrStepPairAdapter {
    private val parameterAdapter get() = moshi.adapter(GroupOrStep.Step.Parameter::class.java)

    @FromJson
    fun fromJson(reader: JsonReader): GroupOrStepPair = GroupOrStepPair(parameterAdapter.fromJson(reader)!!, null)

    @ToJson
    fun toJson(writer: JsonWriter, pair: GroupOrStepPair) = parameterAdapter.toJson(writer, pair.first)
}
