/*
 * Converts GroupOrStep.Step.Parameter.EnumValue to and from a JSON object with Moshi, using one
 * delegate adapter for each property type. fromJson matches each key to its position in options,
 * keeps the value in a local, and clears one bit in mask for every optional property it reads.
 * When the object ends, mask picks the build path. If all nine optional properties were present,
 * it calls the constructor directly. Otherwise it calls the Kotlin defaults constructor through
 * reflection, so absent properties take their declared defaults, and that constructor is looked up
 * once and kept in constructorRef. toJson writes all eleven properties in a fixed order.
 */
package de.daldarel.profiberaterapp.adviser.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.adviser.adapter.GroupOrStepPair
import java.lang.reflect.Constructor

class GroupOrStep_Step_Parameter_EnumValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GroupOrStep.Step.Parameter.EnumValue>() {
    /**
     * The order of these names fixes the index selectName returns, so entry 0 is id and entry 10
     * is arguments; reordering them means renumbering every branch of fromJson and the mask bit
     * each clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name",
        "description",
        "hint",
        "image",
        "isSelectable",
        "isSelected",
        "isVisible",
        "minimum",
        "maximum",
        "arguments")

    /**
     * Shared by both id and name even though only id is named here; it is never given a JSON null
     * without the caller throwing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Shared by description, hint and image; a JSON null passes through as null instead of
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Boolean::class.java is the primitive boolean type; fromJson checks each result itself and
     * throws unexpectedNull, so a JSON null for isSelectable, isSelected or isVisible is rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isSelectable")

    /**
     * javaObjectType asks for the boxed Integer, so minimum and maximum can be read and written as
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "minimum")

    /**
     * Reads and writes arguments as a JSON array, handing each element to Moshi's adapter for
     * GroupOrStepPair.
     */
    private val listOfGroupOrStepPairAdapter: JsonAdapter<List<GroupOrStepPair>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GroupOrStepPair::class.java),
        emptySet(), "arguments")

    @Volatile
    private var constructorRef:
            Constructor<GroupOrStep.Step.Parameter.EnumValue>? = null

    override fun toString(): String =
        buildString(58) {
            append("GeneratedJsonAdapter(").append("GroupOrStep.Step.Parameter.EnumValue")
            append(')')
        }

    /**
     * Required keys id and name fail in two ways: a JSON null throws unexpectedNull at once, while
     * an absent key throws missingProperty only after the whole object is consumed.
     */
    override fun fromJson(reader: JsonReader): GroupOrStep.Step.Parameter.EnumValue {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var hint: String? = null
        var image: String? = null
        // These false values are placeholders; if the key is absent its mask bit stays set and the
        // class default is used instead.
        var isSelectable = false
        var isSelected = false
        var isVisible = false
        var minimum: Int? = null
        var maximum: Int? = null
        var arguments: List<GroupOrStepPair>? = null
        // All bits start set, meaning "use the default"; bits 2 to 10 stand for description
        // through arguments and are cleared as each key is read, while bits 0 and 1 for id and
        // name are never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and the later value wins; clearing an already cleared
            // bit changes nothing.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 (value 4), so description is passed as read, even when the JSON
                    // value was null.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    hint = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    isSelectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isSelectable", "isSelectable", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isSelected", "isSelected", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    isVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isVisible", "isVisible", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    minimum = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    maximum = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    arguments = listOfGroupOrStepPairAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("arguments", "arguments", reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key is dropped together with its value, scalar or nested, so
                    // extra keys do not fail parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff803 is -1 with bits 2 to 10 (0x7fc) cleared, reached only when all nine optional
        // keys appeared. Example: an object with just id, name and description leaves mask at
        // 0xfffffffb, so the else branch runs and hint through arguments take their defaults.
        if (mask == 0xfffff803.toInt()) {
            // The cast of arguments holds here because bit 10 is cleared only after a non-null
            // list was read.
            @Suppress("UNCHECKED_CAST")
            return GroupOrStep.Step.Parameter.EnumValue(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                hint = hint,
                image = image,
                isSelectable = isSelectable,
                isSelected = isSelected,
                isVisible = isVisible,
                minimum = minimum,
                maximum = maximum,
                arguments = arguments as List<GroupOrStepPair>
            )
        } else {
            // The parameter types must match the defaults constructor exactly: the eleven
            // properties in order, then the Int mask and the marker type; any change to
            // EnumValue's properties must be mirrored here and in newInstance.
            val localConstructorRef = this.constructorRef
                        ?: GroupOrStep.Step.Parameter.EnumValue::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Int::class.javaObjectType, Int::class.javaObjectType, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it }
            // The constructor substitutes the default for each property whose bit is still set in
            // mask; the trailing null fills the marker parameter.
            return localConstructorRef.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                description,
                hint,
                image,
                isSelectable,
                isSelected,
                isVisible,
                minimum,
                maximum,
                arguments,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GroupOrStep.Step.Parameter.EnumValue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including null ones; whether a null key and value reach the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("hint")
        nullableStringAdapter.toJson(writer, value_.hint)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("isSelectable")
        booleanAdapter.toJson(writer, value_.isSelectable)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.name("isVisible")
        booleanAdapter.toJson(writer, value_.isVisible)
        writer.name("minimum")
        nullableIntAdapter.toJson(writer, value_.minimum)
        writer.name("maximum")
        nullableIntAdapter.toJson(writer, value_.maximum)
        writer.name("arguments")
        listOfGroupOrStepPairAdapter.toJson(writer, value_.arguments)
        writer.endObject()
    }
}
