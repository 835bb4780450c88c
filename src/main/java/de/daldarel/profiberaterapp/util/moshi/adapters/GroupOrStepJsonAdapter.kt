/*
 * Picks the concrete GroupOrStep subclass from the keys of the JSON object, then hands it to that
 * subclass's Moshi adapter; writing goes by the value's runtime class.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.moshi.moshi

/**
 * Reads a group or step by the fields it carries: elements (Group), choices (Choice), dataType
 * (Parameter), unit (Result), otherwise Image.
 */
object GroupOrStepJsonAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): GroupOrStep? {
        // Reads the whole value at once; anything but a JSON object gives null.
        val json = reader.readJsonValue() as? Map<*, *> ?: return null
        // The first matching key wins, e.g. an object with both elements and choices becomes a
        // Group; one with none of the four keys becomes an Image.
        val type = when {
            "elements" in json -> GroupOrStep.Group::class.java
            "choices" in json -> GroupOrStep.Step.Choice::class.java
            "dataType" in json -> GroupOrStep.Step.Parameter::class.java
            "unit" in json -> GroupOrStep.Step.Result::class.java
            else -> GroupOrStep.Step.Image::class.java
        }
        return moshi.adapter(type).fromJsonValue(json)
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: GroupOrStep) {
        // Asking for the runtime class picks the subclass's adapter; the cast lets it accept the
        // value typed as GroupOrStep.
        @Suppress("UNCHECKED_CAST")
        (moshi.adapter(value.javaClass) as com.squareup.moshi.JsonAdapter<GroupOrStep>).toJson(writer, value)
    }
}
