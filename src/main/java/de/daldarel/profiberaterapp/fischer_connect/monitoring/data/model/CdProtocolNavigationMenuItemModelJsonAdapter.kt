/*
 * Converts CdProtocolNavigationMenuItemModel to and from JSON objects with Moshi, using one
 * adapter per property type obtained at construction. fromJson reads the eight known keys in any
 * order and ignores unknown ones. Of these, title, symbol and action must be present and non-null,
 * and description is tracked in a bit mask. When description was read, the constructor is called
 * directly. Otherwise a reflected defaults constructor, cached in constructorRef, applies
 * description's default of null. toJson writes all eight properties in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CdProtocolNavigationMenuItemModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdProtocolNavigationMenuItemModel>() {
    /**
     * selectName returns the index of a key in this list, from 0 for title to 7 for userInput, and
     * fromJson's when branches depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description",
            "symbol", "action", "protocol", "protocols", "subView", "userInput")

    /**
     * Shared by title, symbol and action; fromJson rejects a null result for each of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    /**
     * Nullable adapters let a JSON null pass through as null without an error.
     */
    private val nullableCdProtocolNavigationProtocolModelAdapter:
            JsonAdapter<CdProtocolNavigationProtocolModel?> =
            moshi.adapter(CdProtocolNavigationProtocolModel::class.java, emptySet(), "protocol")

    /**
     * The parameterized List type makes Moshi supply an adapter that decodes each element as
     * CdProtocolNavigationProtocolModel.
     */
    private val nullableListOfCdProtocolNavigationProtocolModelAdapter:
            JsonAdapter<List<CdProtocolNavigationProtocolModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            CdProtocolNavigationProtocolModel::class.java), emptySet(), "protocols")

    private val nullableCdProtocolNavigationMenuModelAdapter:
            JsonAdapter<CdProtocolNavigationMenuModel?> =
            moshi.adapter(CdProtocolNavigationMenuModel::class.java, emptySet(), "subView")

    private val nullableCdProtocolNavigationFormModelAdapter:
            JsonAdapter<CdProtocolNavigationFormModel?> =
            moshi.adapter(CdProtocolNavigationFormModel::class.java, emptySet(), "userInput")

    /**
     * Filled on the first parse that lacks description and reused afterwards; volatile so other
     * threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CdProtocolNavigationMenuItemModel>? = null

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("CdProtocolNavigationMenuItemModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CdProtocolNavigationMenuItemModel {
        var title: String? = null
        var description: String? = null
        var symbol: String? = null
        var action: String? = null
        var protocol: CdProtocolNavigationProtocolModel? = null
        var protocols: List<CdProtocolNavigationProtocolModel>? = null
        var subView: CdProtocolNavigationMenuModel? = null
        var userInput: CdProtocolNavigationFormModel? = null
        // Starts with every bit set; only bit 1 (value 2, description) is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values so the next hasNext
                    // call starts at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still counts as present, so description is passed as
                    // null directly.
                    mask0 = mask0 and 2.inv()
                }
                2 -> symbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("symbol",
                        "symbol", reader)
                3 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
                        "action", reader)
                // For the four nullable properties, both an absent key and a JSON null leave the
                // local as null, and neither raises an error.
                4 -> protocol = nullableCdProtocolNavigationProtocolModelAdapter.fromJson(reader)
                5 -> protocols = nullableListOfCdProtocolNavigationProtocolModelAdapter.fromJson(reader)
                6 -> subView = nullableCdProtocolNavigationMenuModelAdapter.fromJson(reader)
                7 -> userInput = nullableCdProtocolNavigationFormModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -1 with bit 1 cleared is -3, so this branch runs exactly when description appeared in
        // the input.
        if (mask0 == -3) {
            @Suppress("UNCHECKED_CAST")
            return CdProtocolNavigationMenuItemModel(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader),
                action = action ?: throw Util.missingProperty("action", "action", reader),
                protocol = protocol,
                protocols = protocols,
                subView = subView,
                userInput = userInput
            )
        }
        // The parameter types are the eight properties, the Int mask and the default-argument
        // marker; bits for properties without defaults have no effect.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<CdProtocolNavigationMenuItemModel> = this.constructorRef ?: CdProtocolNavigationMenuItemModel::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, CdProtocolNavigationProtocolModel::class.java, List::class.java, CdProtocolNavigationMenuModel::class.java, CdProtocolNavigationFormModel::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // With mask0 still -1, description's bit is set, so the constructor substitutes its
        // default of null for the null passed here.
        return localConstructor.newInstance(
                    title ?: throw Util.missingProperty("title",
                            "title", reader),//0
                    description,//1
                    symbol ?: throw Util.missingProperty("symbol", "symbol",
                            reader),//2
                    action ?: throw Util.missingProperty("action", "action",
                            reader),//3
                    protocol,//4
                    protocols,//5
                    subView,//6
                    userInput,//7
                    mask0,//8
                    null//9
                )
    }

    override fun toJson(writer: JsonWriter, value_: CdProtocolNavigationMenuItemModel?) {
        // The adapter accepts only non-null values; a nullable use goes through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property name is written. For nullable values, the writer's serializeNulls setting
        // decides whether the name and a JSON null appear or are dropped.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("symbol")
        stringAdapter.toJson(writer, value_.symbol)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("protocol")
        nullableCdProtocolNavigationProtocolModelAdapter.toJson(writer, value_.protocol)
        writer.name("protocols")
        nullableListOfCdProtocolNavigationProtocolModelAdapter.toJson(writer, value_.protocols)
        writer.name("subView")
        nullableCdProtocolNavigationMenuModelAdapter.toJson(writer, value_.subView)
        writer.name("userInput")
        nullableCdProtocolNavigationFormModelAdapter.toJson(writer, value_.userInput)
        writer.endObject()
    }
}
