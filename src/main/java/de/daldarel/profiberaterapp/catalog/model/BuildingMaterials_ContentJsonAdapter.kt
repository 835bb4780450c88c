/*
 * Converts BuildingMaterials.Content to and from a JSON object with a required string name and a
 * required items list whose elements are NamedLists.Content. Element decoding is delegated to the
 * list adapter obtained from Moshi, so this class only handles the surrounding object. It gathers
 * both keys in any order, skips unknown ones, and builds the Content once the object ends.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BuildingMaterials_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<BuildingMaterials.Content>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "items")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * The list type is built as a parameterized MutableList of NamedLists.Content, and Moshi
     * resolves the element adapter for that type.
     */
    private val listOfContentAdapter: JsonAdapter<List<NamedLists.Content>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        NamedLists.Content::class.java), emptySet(), "items")

    public override fun fromJson(reader: JsonReader): BuildingMaterials.Content {
        var name: String? = null
        var items: List<NamedLists.Content>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                // An empty JSON array is accepted and gives an empty list; only null or a missing
                // key throws.
                1 -> items = listOfContentAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BuildingMaterials.Content(name = name ?: throw Util.missingProperty("name", "name",
            reader), items = items ?: throw Util.missingProperty("items", "items", reader))
    }

    /**
     * Writes name before items, whatever key order the object was read with.
     */
    public override fun toJson(writer: JsonWriter, value_: BuildingMaterials.Content?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("items")
        listOfContentAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter").append("(").append("BuildingMaterials.Content").append(")")
    }
}
