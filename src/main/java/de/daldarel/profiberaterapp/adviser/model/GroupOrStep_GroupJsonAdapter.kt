/*
 * Reads and writes GroupOrStep.Group JSON objects with the fields id, name, description, image and
 * elements. fromJson matches names by their index in options, skips unknown ones and tracks in a
 * bit mask whether elements was read. With elements present it calls the constructor directly.
 * Otherwise it finds and caches the constructor that takes the mask, so the class's default
 * applies to the missing field.
 */
package de.daldarel.profiberaterapp.adviser.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupOrStep_GroupJsonAdapter(moshi: Moshi) : JsonAdapter<GroupOrStep.Group>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
            "image", "elements")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val listOfGroupOrStepAdapter: JsonAdapter<List<GroupOrStep>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GroupOrStep::class.java),
            emptySet(), "elements")

    @Volatile
    @Suppress("UNCHECKED_CAST")
    private var constructorRef: Constructor<GroupOrStep.Group>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GroupOrStep.Group)"

    override fun fromJson(reader: JsonReader): GroupOrStep.Group {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var image: String? = null
        var elements: List<GroupOrStep>? = null
        // All bits start set, and only bit 4 (0x10), the one for elements, is ever cleared.
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> image = nullableStringAdapter.fromJson(reader)
                4 -> {
                    // An explicit JSON null for elements throws through Util.unexpectedNull,
                    // whereas the four strings accept null.
                    elements = listOfGroupOrStepAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("elements", "elements", reader)
                    mask = mask and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffef is the start mask with only bit 4 cleared. So {"elements":[]} takes the
        // direct path, while an object without elements keeps 0xffffffff and goes to the mask
        // constructor.
        if (mask == (0xffffffef).toInt()) {
            return GroupOrStep.Group(
                    id = id,
                    name = name,
                    description = description,
                    image = image,
                    elements = elements as List<GroupOrStep>
            )
        }
        val localConstructor: Constructor<GroupOrStep.Group> = this.constructorRef ?:
        GroupOrStep.Group::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
                id,
                name,
                description,
                image,
                elements,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: GroupOrStep.Group?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written in a fixed order, and the null strings are passed to the
        // nullable adapter.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("elements")
        listOfGroupOrStepAdapter.toJson(writer, value_.elements)
        writer.endObject()
    }
}
