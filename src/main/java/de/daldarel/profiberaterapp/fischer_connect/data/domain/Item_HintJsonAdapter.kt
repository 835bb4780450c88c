/*
 * Converts JSON objects to Item.Hint values and back using Moshi, with one sub-adapter per
 * property type. fromJson reads the fields in any order into local variables and records in a bit
 * mask which properties with default values were present. It then calls the primary constructor
 * when all of them were seen, or otherwise the Kotlin default-arguments constructor, found by
 * reflection and cached in constructorRef. toJson writes all seven properties in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class Item_HintJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Item.Hint>() {
  /**
   * The position of each name is the index that selectName returns, so this order must stay in
   * step with the numbered branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName",
      "dependsOn", "hideForValues", "showForValues", "hiddenBy", "visible")

  private val itemIdAdapter: JsonAdapter<ItemId> = moshi.adapter(ItemId::class.java, emptySet(),
      "id")

  private val nullableDisplayNameAdapter: JsonAdapter<DisplayName?> =
      moshi.adapter(DisplayName::class.java, emptySet(), "displayName")

  /**
   * Also reads and writes hiddenBy; "dependsOn" is only the name reported for that adapter.
   */
  private val nullableItemIdAdapter: JsonAdapter<ItemId?> = moshi.adapter(ItemId::class.java,
      emptySet(), "dependsOn")

  /**
   * Used for both hideForValues and showForValues.
   */
  private val nullableListOfValueAdapter: JsonAdapter<List<Value>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Value::class.java), emptySet(),
          "hideForValues")

  private val nullableVisibleAdapter: JsonAdapter<Visible?> = moshi.adapter(Visible::class.java,
      emptySet(), "visible")

  @Volatile
  private var constructorRef: Constructor<Item.Hint>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Item.Hint").append(')') }

  override fun fromJson(reader: JsonReader): Item.Hint {
    var id: ItemId? = null
    var displayName: DisplayName? = null
    var dependsOn: ItemId? = null
    var hideForValues: List<Value>? = null
    var showForValues: List<Value>? = null
    var hiddenBy: ItemId? = null
    var visible: Visible? = null
    // a cleared bit marks a defaulted property that was present in the JSON
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // id has no default and must not be null: an explicit JSON null fails here, while a
          // missing key fails after the loop.
          id = this.itemIdAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          // displayName is nullable but has no mask bit, so it has no default; if the key is
          // absent it is passed as null.
          displayName = this.nullableDisplayNameAdapter.fromJson(reader)
        }
        2 -> {
          dependsOn = this.nullableItemIdAdapter.fromJson(reader)
          // Bits 2 to 6 stand for dependsOn through visible. If a key repeats, the last value wins
          // and the bit simply stays cleared.
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          hideForValues = this.nullableListOfValueAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          showForValues = this.nullableListOfValueAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          hiddenBy = this.nullableItemIdAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          visible = this.nullableVisibleAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // selectName gives -1 for names not in options, so both the name and its value are
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // every defaulted property was read, so the constructor can be called directly
    if (mask == 0xffffff83.toInt()) {
      if (id == null) {
        throw Util.missingProperty("id", "id", reader)
      }
      return Item.Hint(
          id = id,
          displayName = displayName,
          dependsOn = dependsOn,
          hideForValues = hideForValues,
          showForValues = showForValues,
          hiddenBy = hiddenBy,
          visible = visible
      )
    } else {
      // The extra Int parameter takes the mask: each bit still set makes the constructor use the
      // declared default for that parameter. The trailing null fills the marker parameter.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Item.Hint::class.java.getDeclaredConstructor(ItemId::class.java, DisplayName::class.java,
          ItemId::class.java, List::class.java, List::class.java, ItemId::class.java,
          Visible::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          if(id  != null) id else throw Util.missingProperty("id", "id", reader),
          displayName,
          dependsOn,
          hideForValues,
          showForValues,
          hiddenBy,
          visible,
          mask,
          null
          )
    }
  }

  /**
   * Each property is passed to its adapter even when null; the writer's serializeNulls setting
   * decides whether nulls are emitted.
   */
  override fun toJson(writer: JsonWriter, value: Item.Hint?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.itemIdAdapter.toJson(writer, value.id)
    writer.name("displayName")
    this.nullableDisplayNameAdapter.toJson(writer, value.displayName)
    writer.name("dependsOn")
    this.nullableItemIdAdapter.toJson(writer, value.dependsOn)
    writer.name("hideForValues")
    this.nullableListOfValueAdapter.toJson(writer, value.hideForValues)
    writer.name("showForValues")
    this.nullableListOfValueAdapter.toJson(writer, value.showForValues)
    writer.name("hiddenBy")
    this.nullableItemIdAdapter.toJson(writer, value.hiddenBy)
    writer.name("visible")
    this.nullableVisibleAdapter.toJson(writer, value.visible)
    writer.endObject()
  }
}
