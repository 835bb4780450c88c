/*
 * Converts GroupOrStep.Step.Result to and from a JSON object whose five properties are all
 * optional strings. fromJson fills each local by the key's position in options, skips unknown
 * keys, and builds the result once the object ends, so a missing key and a JSON null both end as
 * null. Nothing is required and no defaults are consulted, so this adapter needs neither a mask
 * nor a reflected constructor. toJson writes the five keys in the same order.
 */
package de.daldarel.profiberaterapp.adviser.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GroupOrStep_Step_ResultJsonAdapter(
        moshi: Moshi) : JsonAdapter<GroupOrStep.Step.Result>() {

    /**
     * Index order here must match the branches of fromJson, which assign to locals later passed in
     * constructor order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "hint", "unit")
    /**
     * One nullable adapter serves all five properties because each is a String that may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    override fun toString(): String =
            buildString(45) {
                append("GeneratedJsonAdapter(").append("GroupOrStep.Step.Result").append(')')
            }

    override fun fromJson(reader: JsonReader): GroupOrStep.Step.Result {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var hint: String? = null
        var unit: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.nullableStringAdapter.fromJson(reader)
                1 -> name = this.nullableStringAdapter.fromJson(reader)
                2 -> description = this.nullableStringAdapter.fromJson(reader)
                3 -> hint = this.nullableStringAdapter.fromJson(reader)
                4 -> unit = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional, so they follow the order id, name, description, hint, unit;
        // reordering the Result properties would silently swap values.
        return GroupOrStep.Step.Result(id, name, description, hint, unit)
    }

    override fun toJson(writer: JsonWriter, value_: GroupOrStep.Step.Result?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written even when their values are null, subject to the writer's null
        // handling.
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)
        writer.name("hint")
        this.nullableStringAdapter.toJson(writer, value_.hint)
        writer.name("unit")
        this.nullableStringAdapter.toJson(writer, value_.unit)
        writer.endObject()
    }
}
