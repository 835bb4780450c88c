/*
 * Converts PropertyEnumModel to and from JSON objects with Moshi. fromJson matches each key
 * against a fixed option table, reads label with a non-null string adapter and the other three
 * fields with a nullable one, and records in a bitmask which defaulted fields it saw. If all of
 * them appeared, it calls the public constructor. Otherwise it calls Kotlin's default-argument
 * constructor through reflection and caches that constructor. toJson writes all four keys in table
 * order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PropertyEnumModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PropertyEnumModel>() {
    /**
     * selectName returns positions in this order, 0 for label through 3 for hint, and the when
     * branches in fromJson rely on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "label",
            "value",
            "unit",
            "hint",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::
                class.java,
            emptySet(),
            "label",
        )

    /**
     * Shared by value, unit and hint; the "value" name only labels the adapter in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::
                class.java,
            emptySet(),
            "value",
        )

    /**
     * Reflective default-argument constructor, looked up the first time an object lacks an
     * optional field and reused on later calls.
     */
    @Volatile
    private var constructorRef: Constructor<PropertyEnumModel>? = null

    /**
     * Capacity 39 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 17 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PropertyEnumModel").append(')')
    }

    override fun fromJson(reader: JsonReader): PropertyEnumModel {
        var label: String? = null
        var value: String? = null
        var unit: String? = null
        var hint: String? = null
        // Starts with every bit set; branches 1 to 3 clear 0x2, 0x4 and 0x8, and any bit still set
        // tells the default constructor to use that field's declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    label = stringAdapter.fromJson(reader)
                    // An explicit JSON null for label fails here, while a missing label key fails
                    // only after the loop, through missingProperty.
                    if (label == null) {
                        throw Util.unexpectedNull("label", "label", reader)
                    }
                }
                1 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    unit = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    hint = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // Clearing 0x2, 0x4 and 0x8 from -1 gives 0xfffffff1, so the direct constructor runs only
        // when value, unit and hint all appeared in the JSON.
        return if (mask0 == 0xfffffff1.toInt()) {
            PropertyEnumModel(
                label = label ?: throw Util.missingProperty("label", "label", reader),
                value = value,
                unit = unit,
                hint = hint,
            )
        } else {
            val localConstructor = this.constructorRef ?:
            PropertyEnumModel::class.java.getDeclaredConstructor(String::
                class.java,
                String::
                class.java, String::class.java, String::class.java, Int::
                class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .apply {
                        constructorRef = this
                    }

            // Example: {"label":"A"} leaves mask0 at 0xffffffff, so value, unit and hint all take
            // their null defaults; the trailing null fills the constructor-marker slot.
            localConstructor.newInstance(
                label ?: throw Util.missingProperty("label", "label", reader),
                value,
                unit,
                hint,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PropertyEnumModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        // Null fields pass through the nullable adapter, and the writer's serializeNulls setting
        // decides whether the name and null are emitted.
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("unit")
        nullableStringAdapter.toJson(writer, value_.unit)
        writer.name("hint")
        nullableStringAdapter.toJson(writer, value_.hint)
        writer.endObject()
    }
}
