/*
 * Converts a GroupOrStep.Step.Parameter to and from a JSON object with eleven named fields, using
 * Moshi. fromJson reads fields in any order into local variables and uses an integer bit mask to
 * record which properties with default values actually appeared. If all of them appeared, the
 * primary constructor is called directly; otherwise a reflective constructor that takes the mask
 * is looked up once, cached in constructorRef and reused. toJson writes every field in a fixed
 * order, using the same per-type adapters that reading uses.
 */
package de.daldarel.profiberaterapp.adviser.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Step.Parameter
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Step.Parameter.DataType
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Step.Parameter.EnumValue
import de.daldarel.profiberaterapp.util.moshi.adapters.NullableBooleanQualifier
import java.lang.reflect.Constructor

class GroupOrStep_Step_ParameterJsonAdapter(moshi: Moshi) :
    JsonAdapter<GroupOrStep.Step.Parameter>() {
    /**
     * The position of each name here is the index that selectName returns, so the branches in
     * fromJson must stay in this exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "name", "description", "optional", "hint",
            "dataType", "minimum", "maximum", "unit", "enumValues", "isArgumentParameter"
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    /**
     * Only this adapter carries NullableBooleanQualifier, and its result is stored without any
     * null check, so a JSON null for optional is accepted.
     */
    private val nullableBooleanAtNullableBooleanQualifierAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        setOf<Annotation?>(NullableBooleanQualifier()),
        "optional"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "hint"
    )

    private val dataTypeAdapter: JsonAdapter<GroupOrStep.Step.Parameter.DataType> =
        moshi.adapter(
            DataType::class.java,
            emptySet(), "dataType"
        )

    /**
     * This adapter is shared by minimum and maximum, and each result is still null-checked before
     * use.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(), "minimum"
    )

    private val listOfEnumValueAdapter: JsonAdapter<List<EnumValue>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            EnumValue::class.java
        ),
        emptySet(), "enumValues"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "isArgumentParameter"
    )

    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("GroupOrStep.Step.Parameter")
            append(')')
        }
    }

    /**
     * Throws when id or name is missing, and when any non-nullable field holds a JSON null;
     * optional and hint may be null or absent.
     */
    override fun fromJson(reader: JsonReader): Parameter? {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var optional: Boolean? = null
        var hint: String? = null
        var dataType: DataType? = null
        // These placeholders are never read as real data when the field is absent, but the
        // reflective constructor takes primitive float and boolean parameters, and passing null
        // there would fail at invocation.
        var minimum: Float? = 0.0f
        var maximum: Float? = 0.0f
        var unit: String? = null
        var enumValues: List<EnumValue>? = null
        var isArgumentParameter: Boolean? = false
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1
        // If a key appears twice, the later value overwrites the earlier one; clearing the same
        // bit again has no further effect.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                2 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                    // Each defaulted field clears the bit 1 shl its option index: description is
                    // index 2, so 4; dataType is index 5, so 32; this continues up to
                    // isArgumentParameter at index 10, so 1024.
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    // optional and hint clear no bit, so if they are absent they stay null and are
                    // passed to the constructor as null rather than taking a default.
                    optional = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                }

                4 -> hint = nullableStringAdapter.fromJson(reader)
                5 -> {
                    dataType = dataTypeAdapter.fromJson(reader)
                    if (dataType == null) {
                        throw Util.unexpectedNull(
                            "dataType", "dataType",
                            reader
                        )
                    }
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    minimum = floatAdapter.fromJson(reader)
                    if (minimum == null) {
                        throw Util.unexpectedNull(
                            "minimum", "minimum",
                            reader
                        )
                    }
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    maximum = floatAdapter.fromJson(reader)
                    if (maximum == null) {
                        throw Util.unexpectedNull(
                            "maximum", "maximum",
                            reader
                        )
                    }
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    unit = stringAdapter.fromJson(reader)
                    if (unit == null) {
                        throw Util.unexpectedNull("unit", "unit", reader)
                    }
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    enumValues = listOfEnumValueAdapter.fromJson(reader)
                    if (enumValues == null) {
                        throw Util.unexpectedNull(
                            "enumValues", "enumValues",
                            reader
                        )
                    }
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    isArgumentParameter = booleanAdapter.fromJson(reader)
                    if (isArgumentParameter == null) {
                        throw Util.unexpectedNull(
                            "isArgumentParameter",
                            "isArgumentParameter", reader
                        )
                    }
                    mask0 = mask0 and 1024.inv()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present, so the primary constructor can be used directly
        if (mask0 == -2021) {
            // -2021 is -1 with 4+32+64+128+256+512+1024 = 2020 cleared, meaning all seven
            // defaulted fields were read; the !! operators rely on that.
            @Suppress("UNCHECKED_CAST")
            return Parameter(
                id = id ?: throw Util.missingProperty(
                    "id", "id", reader
                ),
                name = name ?: throw Util.missingProperty(
                    "name", "name", reader
                ),
                description = description!!,
                optional = optional,
                hint = hint,
                dataType = dataType!!,
                minimum = minimum!!,
                maximum = maximum!!,
                unit = unit!!,
                enumValues = enumValues!!,
                isArgumentParameter = isArgumentParameter!!
            )
        } else {
            // Synthetic defaults constructor: the mask tells which arguments take their default value
            val localConstructor: Constructor<Parameter> = this.constructorRef ?:
                Parameter::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    DataType::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    String::class.java,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask is passed as the Int argument and null fills the marker slot. Any bit still
            // set makes the constructor use the declared default and ignore the placeholder passed
            // for that field. For example, if minimum and unit are missing, the mask is -2021 + 64
            // + 256 = -1701.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty(
                    "name", "name", reader),
                description,
                optional,
                hint,
                dataType,
                minimum,
                maximum,
                unit,
                enumValues,
                isArgumentParameter,
                mask0,
                null
            )
        }
    }

    /**
     * Every field is always written, so a null optional or hint is handed to its nullable adapter
     * instead of being left out. Field order follows the options list.
     */
    override fun toJson(writer: JsonWriter, value_: Parameter?) {
        if (value_ == null) {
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
        writer.name("dataType")
        dataTypeAdapter.toJson(writer, value_.dataType)
        writer.name("minimum")
        floatAdapter.toJson(writer, value_.minimum)
        writer.name("maximum")
        floatAdapter.toJson(writer, value_.maximum)
        writer.name("unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.name("enumValues")
        listOfEnumValueAdapter.toJson(writer, value_.enumValues)
        writer.name("isArgumentParameter")
        booleanAdapter.toJson(writer, value_.isArgumentParameter)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<Parameter>? = null
}
