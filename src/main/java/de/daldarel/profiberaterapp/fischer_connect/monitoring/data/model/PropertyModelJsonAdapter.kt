/*
 * Reads and writes PropertyModel JSON objects and hands the nested enums array to a list adapter
 * that Moshi resolves for PropertyEnumModel items. fromJson stores each known key in a local and
 * rejects explicit nulls for type, label and optional. It clears a mask bit for every defaulted
 * field it sees. If reported, optional and enums all appeared, it calls the constructor directly;
 * otherwise it passes the mask to Kotlin's default-argument constructor, which is found by
 * reflection and cached. toJson writes all six keys in declaration order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PropertyModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PropertyModel>() {
    /**
     * selectName returns these positions, 0 for type up to 5 for enums, and they must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "label",
            "value",
            "reported",
            "optional",
            "enums",
        )

    /**
     * Serves both type and label, neither of which accepts null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "type",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "value",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "optional",
        )

    /**
     * The parameterized List<PropertyEnumModel> type lets Moshi decode each array element as a
     * PropertyEnumModel, and the list itself may be null.
     */
    private val nullableListOfPropertyEnumModelAdapter: JsonAdapter<List<PropertyEnumModel>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::
                    class.java,
                PropertyEnumModel::class.java,
            ),
            emptySet(),
            "enums",
        )

    @Volatile
    private var constructorRef: Constructor<PropertyModel>? = null

    /**
     * 35 = 21 characters for "GeneratedJsonAdapter(" + 13 for the class name + 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(").append("PropertyModel").append(')')
        }

    override fun fromJson(reader: JsonReader): PropertyModel {
        var type: String? = null
        var label: String? = null
        var value: String? = null
        var reported: String? = null
        // Placeholder only: if the optional key is absent, its mask bit stays set and the
        // constructor applies the declared default true instead of this false.
        var optional: Boolean? = false
        var enums: List<PropertyEnumModel>? = null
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
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    label = stringAdapter.fromJson(reader)
                    if (label == null) {
                        throw Util.unexpectedNull("label", "label", reader)
                    }
                }
                2 -> {
                    // value has no default, so it clears no mask bit; a missing key simply passes
                    // null to the constructor.
                    value = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    reported = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    // A JSON null for optional throws rather than falling back to the default
                    // true.
                    optional =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("optional", "optional", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    enums = nullableListOfPropertyEnumModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // 0x8 | 0x10 | 0x20 = 0x38, and -1 without those bits is 0xffffffc7, so this branch needs
        // reported, optional and enums all present; the cast of optional then always sees a value
        // that was read.
        return if (mask0 == 0xffffffc7.toInt()) {
            PropertyModel(
                type =
                    type
                        ?: throw Util.missingProperty(
                            "type",
                            "type",
                            reader,
                        ),
                label =
                    label
                        ?: throw Util.missingProperty(
                            "label",
                            "label",
                            reader,
                        ),
                value = value,
                reported = reported,
                optional = optional as Boolean,
                enums = enums,
            )
        } else {
            val localConstructor =
                this.constructorRef
                    ?: PropertyModel::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).apply {
                        this@PropertyModelJsonAdapter.constructorRef = this
                    }

            // Example: {"type":"t","label":"l"} leaves mask0 at -1, so reported and enums become
            // null and optional becomes true through their defaults.
            localConstructor.newInstance(
                type
                    ?: throw Util.missingProperty("type", "type", reader),
                label
                    ?: throw Util.missingProperty("label", "label", reader),
                value,
                reported,
                optional,
                enums,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PropertyModel?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("reported")
        nullableStringAdapter.toJson(writer, value_.reported)
        writer.name("optional")
        // optional is always written, even when it holds the default true.
        booleanAdapter.toJson(writer, value_.optional)
        writer.name("enums")
        nullableListOfPropertyEnumModelAdapter.toJson(writer, value_.enums)
        writer.endObject()
    }
}
