/*
 * Converts DataTableRowModel to and from JSON with Moshi. One shared String adapter handles the
 * three required ids, and a nullable map adapter handles values. fromJson reads the fields into
 * locals and records in a bitmask whether values appeared, because values has a Kotlin default. If
 * values appeared, the primary constructor is called. Otherwise the Kotlin default-argument
 * constructor is looked up by reflection, cached, and called with the mask so that the default
 * applies.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DataTableRowModelJsonAdapter(moshi: Moshi) : JsonAdapter<DataTableRowModel>() {
    /**
     * values is at index 3 here and is also constructor parameter 3, which is why fromJson clears
     * bit 8 for it; keep the two orders aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("protocolId", "rowId", "action", "values")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "protocolId")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "values")

    /**
     * Holds the reflected constructor once it has been looked up. It is volatile so that a lookup
     * made on one thread is visible to others; concurrent first calls may each look it up before
     * one of them stores it.
     */
    @Volatile
    private var constructorRef: Constructor<DataTableRowModel>? = null

    override fun fromJson(reader: JsonReader): DataTableRowModel {
        var protocolId: String? = null
        var rowId: String? = null
        var action: String? = null
        var values: Map<String, String>? = null
        // All bits set means every parameter would take its default; the bit for values is cleared
        // once its key has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    protocolId = stringAdapter.fromJson(reader)
                    if (protocolId == null) throw Util.unexpectedNull("protocolId", "protocolId", reader)
                }
                1 -> {
                    rowId = stringAdapter.fromJson(reader)
                    if (rowId == null) throw Util.unexpectedNull("rowId", "rowId", reader)
                }
                2 -> {
                    action = stringAdapter.fromJson(reader)
                    if (action == null) throw Util.unexpectedNull("action", "action", reader)
                }
                3 -> {
                    values = nullableMapOfStringStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // passed on as given rather than replaced by the default: -1 and not 8 gives
                    // -9.
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9: "values" was present, so the primary constructor can be used without defaults
        if (mask == -9) {
            return DataTableRowModel(
                protocolId ?: throw Util.missingProperty("protocolId", "protocolId", reader),
                rowId ?: throw Util.missingProperty("rowId", "rowId", reader),
                action ?: throw Util.missingProperty("action", "action", reader),
                values
            )
        } else {
            // This parameter list matches the synthetic constructor Kotlin emits for default
            // arguments: the four fields, an int mask, then the marker type.
            val localConstructor: Constructor<DataTableRowModel> = this.constructorRef ?: DataTableRowModel::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // With mask -1, meaning values was absent, this constructor substitutes the default
            // for values. The required strings are still checked first, and the trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                protocolId ?: throw Util.missingProperty("protocolId", "protocolId", reader),
                rowId ?: throw Util.missingProperty("rowId", "rowId", reader),
                action ?: throw Util.missingProperty("action", "action", reader),
                values,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DataTableRowModel?) {
        // A null row is rejected; wrap this adapter with nullSafe() to write one.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("protocolId")
        stringAdapter.toJson(writer, value.protocolId)
        writer.name("rowId")
        stringAdapter.toJson(writer, value.rowId)
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        // The values key is always written, whatever the map holds.
        writer.name("values")
        nullableMapOfStringStringAdapter.toJson(writer, value.values)
        writer.endObject()
    }

    /**
     * 39 is the exact length of the built string: 21 + 17 + 1 characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DataTableRowModel").append(')')
    }
}
