/*
 * Converts an Attribute to and from a JSON object whose keys are capitalised (Name, Value, Key),
 * while the Kotlin properties are lower case. Name may be null or absent. Value and Key are
 * required and non-null: this is checked once while each value is read and again after the object
 * ends.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AttributeJsonAdapter(moshi: Moshi) : JsonAdapter<Attribute>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Name", "Value", "Key")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "value")

    public override fun fromJson(reader: JsonReader): Attribute {
        var name: String? = null
        var value_: String? = null
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                // Each error passes two labels: the Kotlin property name first, then the JSON key
                // as it appears in the input.
                1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                    "Value", reader)
                2 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "Key",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"Value":"x","Key":"k"} this yields Attribute(name = null, value = "x", key =
        // "k"). If Key is dropped instead, missingProperty throws.
        return Attribute(name = name,
            value = value_ ?: throw Util.missingProperty("value__", "Value", reader),
            key = key ?: throw Util.missingProperty("key", "Key", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: Attribute?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output uses the capitalised keys from options, so reading and then writing keeps the key
        // spelling.
        writer.beginObject()
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("Value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("Key")
        stringAdapter.toJson(writer, value_.key)
        writer.endObject()
    }

    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter").append("(").append("Attribute").append(")")
    }
}
