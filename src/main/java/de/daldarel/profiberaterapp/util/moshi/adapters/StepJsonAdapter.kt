/*
 * Reads and writes a single GroupOrStep.Step by passing it to the GroupOrStep adapter of the
 * shared moshi instance.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.moshi.moshi

object StepJsonAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): GroupOrStep.Step {
        // If the JSON describes a GroupOrStep that is not a Step, or is null, this cast throws.
        return moshi.adapter(GroupOrStep::class.java).fromJson(reader) as GroupOrStep.Step
    }

    @ToJson
    fun toJson(writer: JsonWriter, step: GroupOrStep.Step) {
        moshi.adapter(GroupOrStep::class.java).toJson(writer, step)
    }
}
