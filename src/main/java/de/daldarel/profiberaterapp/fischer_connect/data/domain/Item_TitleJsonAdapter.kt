/*
 * Converts an Item.Title to and from a JSON object with seven named properties, handing each value
 * to a Moshi adapter for its type. When reading, fromJson tracks in a bit mask which of the five
 * nullable properties actually appeared. If all five appeared, it calls the public constructor.
 * Otherwise it calls a constructor looked up by reflection and passes the mask, so absent
 * properties take their declared defaults. The constructor found this way is cached in
 * constructorRef for later calls.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [Item.Title].
 */
class Item_TitleJsonAdapter(moshi: Moshi) : JsonAdapter<Item.Title>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * reordering this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "dependsOn",
            "hideForValues", "showForValues", "hiddenBy", "visible",
            "displayName")

    // Cached synthetic constructor that fills in defaults for absent properties.
    @Volatile
    private var constructorRef: Constructor<Item.Title>? = null

    /**
     * Used only for id, which must be non-null: a JSON null read through it makes fromJson throw.
     */
    private val itemIdAdapter: JsonAdapter<ItemId> = moshi.adapter(ItemId::class.java,
            emptySet(), "id")

    /**
     * One adapter serves both dependsOn and hiddenBy; the last argument only labels it.
     */
    private val nullableItemIdAdapter: JsonAdapter<ItemId?> = moshi.adapter(ItemId::class.java,
            emptySet(), "dependsOn")

    /**
     * Shared by hideForValues and showForValues.
     */
    private val nullableListOfValueAdapter: JsonAdapter<List<Value>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, 
            Value::class.java), emptySet(), "hideForValues")

    private val nullableVisibleAdapter: JsonAdapter<Visible?> = moshi.adapter(Visible::class.java,
            emptySet(), "visible")

    private val displayNameAdapter: JsonAdapter<DisplayName> =
            moshi.adapter(DisplayName::class.java, emptySet(), "displayName")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Item.Title {
        // Fails with an exception unless the next token opens an object.
        reader.beginObject()
        // A bit that stays set marks a property with a default value that was not read.
        var mask = -1
        var id: ItemId? = null
        var dependsOn: ItemId? = null
        var hideForValues: List<Value>? = null
        var showForValues: List<Value>? = null
        var hiddenBy: ItemId? = null
        var visible: Visible? = null
        var displayName: DisplayName? = null
        // If a name appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull here; a missing id is reported later, as
                // missingProperty.
                0 -> id = itemIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    dependsOn = nullableItemIdAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // reaches the constructor as null instead of the default.
                    mask = mask and 2.inv()
                }
                2 -> {
                    hideForValues = nullableListOfValueAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    showForValues = nullableListOfValueAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    hiddenBy = nullableItemIdAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    visible = nullableVisibleAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> displayName = displayNameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                -1 -> {
                    // Unknown names and their values are skipped, including nested objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties with defaults were read, so the constructor can be called directly.
        if (mask == -63) {
            // -63 is -1 with bits 2, 4, 8, 16 and 32 cleared, meaning all five defaulted
            // properties were present; id and displayName still need null checks.
            return Item.Title(id ?: throw Util.missingProperty("id", "id", reader), dependsOn, hideForValues,
                    showForValues, hiddenBy, visible, displayName ?: throw Util.missingProperty("displayName",
                    "displayName", reader))
        }
        // Example: if only "visible" is missing, mask is -63 + 32 = -31, which lands here.
        // Concurrent first calls may each look up the constructor before one of them stores it.
        val localConstructor: Constructor<Item.Title> = constructorRef
                ?: Item.Title::class.java.getDeclaredConstructor(ItemId::class.java, ItemId::class.java,
                        List::class.java, List::class.java, ItemId::class.java, Visible::class.java,
                        DisplayName::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The mask tells the constructor which arguments to replace with defaults; the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader), dependsOn,
                hideForValues, showForValues, hiddenBy, visible,
                displayName ?: throw Util.missingProperty("displayName", "displayName", reader), mask, null)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Item.Title?) {
        // This adapter rejects a null root value; a nullSafe wrapper is needed to write one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all seven names in a fixed order, with nullable values passed to their adapters
        // unchanged.
        writer.beginObject()
        writer.name("id")
        itemIdAdapter.toJson(writer, value.id)
        writer.name("dependsOn")
        nullableItemIdAdapter.toJson(writer, value.dependsOn)
        writer.name("hideForValues")
        nullableListOfValueAdapter.toJson(writer, value.hideForValues)
        writer.name("showForValues")
        nullableListOfValueAdapter.toJson(writer, value.showForValues)
        writer.name("hiddenBy")
        nullableItemIdAdapter.toJson(writer, value.hiddenBy)
        writer.name("visible")
        nullableVisibleAdapter.toJson(writer, value.visible)
        writer.name("displayName")
        displayNameAdapter.toJson(writer, value.displayName)
        writer.endObject()
    }

    /**
     * Capacity 32 is enough for the fixed text, so the builder does not grow.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("Item.Title").append(')')
        }
}
