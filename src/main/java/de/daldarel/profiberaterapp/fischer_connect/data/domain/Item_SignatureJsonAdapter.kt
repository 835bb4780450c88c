/*
 * Reads and writes Item.Signature as a JSON object through Moshi. fromJson matches each name
 * against options by index and hands its value to the matching delegate adapter. For each of five
 * defaultable properties it sees, it clears one bit in a mask. After the object closes, the mask
 * chooses between the plain constructor, used when all five were present, and a cached reflective
 * default-arguments constructor. toJson writes all eight properties back in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Item_SignatureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Item.Signature>() {
  /**
   * selectName returns a name's position in this list, and that position is the case label in
   * fromJson, so reordering these names changes which branch handles which property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dependsOn", "hideForValues",
      "id", "showForValues", "hiddenBy", "visible", "available", "displayName")

  private val nullableItemIdAdapter: JsonAdapter<ItemId?> = moshi.adapter(ItemId::class.java, emptySet(), "dependsOn")

  /**
   * One list adapter serves both hideForValues and showForValues.
   */
  private val nullableListOfValueAdapter: JsonAdapter<List<Value>?> =
      moshi.adapter<List<Value>?>(Types.newParameterizedType(List::class.java, Value::class.java),
      emptySet(), "hideForValues")

  private val itemIdAdapter: JsonAdapter<ItemId> = moshi.adapter(ItemId::class.java, emptySet(),
      "id")

  private val nullableVisibleAdapter: JsonAdapter<Visible?> = moshi.adapter(Visible::class.java,
      emptySet(), "visible")

  private val nullableAvailableAdapter: JsonAdapter<Available?> =
      moshi.adapter(Available::class.java, emptySet(), "available")

  private val displayNameAdapter: JsonAdapter<DisplayName> = moshi.adapter(DisplayName::class.java,
      emptySet(), "displayName")

  /**
   * Holds the default-arguments constructor after its first reflective lookup. Concurrent first
   * calls may each do the lookup and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Item.Signature>? = null

  override fun fromJson(reader: JsonReader): Item.Signature {
    var dependsOn: ItemId? = null
    var hideForValues: List<Value>? = null
    var id: ItemId? = null
    var showForValues: List<Value>? = null
    var hiddenBy: ItemId? = null
    var visible: Visible? = null
    var available: Available? = null
    var displayName: DisplayName? = null
    // Starts with every bit set. Bits 0, 1, 3, 4 and 5 are cleared when dependsOn, hideForValues,
    // showForValues, hiddenBy and visible appear, even as an explicit null, so that null is kept
    // instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          dependsOn = nullableItemIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          hideForValues = nullableListOfValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // id and displayName are required: an explicit null throws here, and an absent one throws
        // once the object has been read.
        2 -> id = itemIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> {
          showForValues = nullableListOfValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          hiddenBy = nullableItemIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          visible = nullableVisibleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        // available has no mask bit, so when it is absent it is passed as null rather than
        // defaulted.
        6 -> available = nullableAvailableAdapter.fromJson(reader)
        7 -> displayName = displayNameAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("displayName", "displayName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc4 is -1 with exactly the five tracked bits cleared, meaning every defaultable
    // property was present. If only visible is missing, mask0 is 0xffffffe4 and the else branch
    // runs.
    return if (mask0 == 0xffffffc4.toInt()) {
      @Suppress("UNCHECKED_CAST")
      Item.Signature(
        dependsOn = dependsOn,
        hideForValues = hideForValues,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        showForValues = showForValues,
        hiddenBy = hiddenBy,
        visible = visible,
        available = available,
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader)
      )
    } else {
      // Takes the eight properties, then the int mask, then a marker passed as null. Each
      // parameter whose bit is still set gets its declared default, and the value passed for it is
      // ignored.
      val localConstructor: Constructor<Item.Signature> = this.constructorRef ?:
          Item.Signature::class.java.getDeclaredConstructor(ItemId::class.java, List::class.java,
          ItemId::class.java, List::class.java, ItemId::class.java, Visible::class.java,
          Available::class.java, DisplayName::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          dependsOn,
          hideForValues,
          id ?: throw Util.missingProperty("id", "id", reader),
          showForValues,
          hiddenBy,
          visible,
          available,
          displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected rather than written; callers that need null support wrap this adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Item.Signature?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dependsOn")
    nullableItemIdAdapter.toJson(writer, value.dependsOn)
    writer.name("hideForValues")
    nullableListOfValueAdapter.toJson(writer, value.hideForValues)
    writer.name("id")
    itemIdAdapter.toJson(writer, value.id)
    writer.name("showForValues")
    nullableListOfValueAdapter.toJson(writer, value.showForValues)
    writer.name("hiddenBy")
    nullableItemIdAdapter.toJson(writer, value.hiddenBy)
    writer.name("visible")
    nullableVisibleAdapter.toJson(writer, value.visible)
    writer.name("available")
    nullableAvailableAdapter.toJson(writer, value.available)
    writer.name("displayName")
    displayNameAdapter.toJson(writer, value.displayName)
    writer.endObject()
  }

  /**
   * Capacity 36 equals the length of the built text: 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Item.Signature").append(')')
    }
}
