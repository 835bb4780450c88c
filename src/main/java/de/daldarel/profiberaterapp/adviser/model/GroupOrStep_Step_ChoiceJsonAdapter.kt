/*
 * Reads and writes GroupOrStep.Step.Choice JSON objects with seven fields. Names are matched by
 * index in options and unknown ones are skipped. id, name, description and choices must not be
 * JSON null, optional goes through the adapter found for NullableBooleanQualifier, and hint and
 * image may be null. A bit mask records which of the four non-null fields were read and so decides
 * between a direct constructor call and a cached reflective constructor that takes the mask.
 * toJson writes every field in a fixed order.
 */
package de.daldarel.profiberaterapp.adviser.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.util.moshi.adapters.NullableBooleanQualifier
import java.lang.reflect.Constructor

class GroupOrStep_Step_ChoiceJsonAdapter(moshi: Moshi) : JsonAdapter<GroupOrStep.Step.Choice>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
            "optional", "hint", "image", "choices")

    /**
     * One non-null String adapter serves id, name and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Boolean::class.javaObjectType requests the boxed Boolean, so this adapter can return null.
     */
    private val nullableBooleanAtNullableBooleanQualifierAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBooleanQualifier()), "optional")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "hint")

    private val listOfParameterAdapter: JsonAdapter<List<GroupOrStep.Step.Parameter>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GroupOrStep.Step.Parameter::class.java), emptySet(), "choices")

    @Volatile
    @Suppress("UNCHECKED_CAST")
    private var constructorRef: Constructor<GroupOrStep.Step.Choice>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GroupOrStep.Step.Choice)"

    override fun fromJson(reader: JsonReader): GroupOrStep.Step.Choice {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var optional: Boolean? = null
        var hint: String? = null
        var image: String? = null
        var choices: List<GroupOrStep.Step.Parameter>? = null
        // Bits 0, 1, 2 and 6 (0x01, 0x02, 0x04, 0x40) are cleared as id, name, description and
        // choices are read; bits 3 to 5, for optional, hint and image, are never cleared.
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws through Util.unexpectedNull rather than leaving id
                    // unset.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                    mask = mask and 0x04.inv()
                }
                3 -> {
                    // The three nullable fields change no mask bit, so leaving them out of the
                    // JSON never affects which constructor path is taken.
                    optional = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                }
                4 -> {
                    hint = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    image = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    choices = listOfParameterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("choices", "choices", reader)
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffb8 is the start mask minus 0x47, the four required bits. For
        // {"id":"1","name":"n","description":"d","choices":[]} the mask ends exactly there.
        // Dropping description leaves bit 2 set, which gives 0xffffffbc and the reflective path.
        if (mask == (0xffffffb8).toInt()) {
            return GroupOrStep.Step.Choice(
                    id = id as String,
                    name = name as String,
                    description = description as String,
                    optional = optional,
                    hint = hint,
                    image = image,
                    choices = choices as List<GroupOrStep.Step.Parameter>
            )
        }
        // The constructor that takes the mask and Kotlin's default-argument marker is looked up
        // once and cached in constructorRef; the mask's set bits tell it which parameters take
        // their declared defaults.
        val localConstructor: Constructor<GroupOrStep.Step.Choice> = this.constructorRef ?:
        GroupOrStep.Step.Choice::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
                id,
                name,
                description,
                optional,
                hint,
                image,
                choices,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: GroupOrStep.Step.Choice?) {
        if (value_ == null) {
            // A null Choice throws instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("optional")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.optional)
        writer.name("hint")
        nullableStringAdapter.toJson(writer, value_.hint)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("choices")
        listOfParameterAdapter.toJson(writer, value_.choices)
        writer.endObject()
    }
}
