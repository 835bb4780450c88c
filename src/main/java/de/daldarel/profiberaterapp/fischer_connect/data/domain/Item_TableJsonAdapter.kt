/*
 * Reads and writes Item.Table as a JSON object through Moshi, following the same scheme as the
 * Signature adapter. The options indices drive the branches in fromJson, and each property is read
 * through its delegate adapter. A bitmask records which of the five defaultable properties
 * appeared and so decides which constructor builds the result. The required properties id,
 * columns, tableRows and displayName throw on explicit null or on absence. toJson writes all nine
 * properties in the same order as options.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Item_TableJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Item.Table>() {
  /**
   * selectName returns the position of a name in this list, and these positions are the case
   * labels 0 to 8 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "dependsOn", "hideForValues",
      "showForValues", "hiddenBy", "visible", "columns", "tableRows", "displayName")

  private val itemIdAdapter: JsonAdapter<ItemId> = moshi.adapter(ItemId::class.java, emptySet(),
      "id")

  private val nullableItemIdAdapter: JsonAdapter<ItemId?> = moshi.adapter(ItemId::class.java,
      emptySet(), "dependsOn")

  private val nullableListOfValueAdapter: JsonAdapter<List<Value>?> =
      moshi.adapter<List<Value>?>(Types.newParameterizedType(List::class.java, Value::class.java),
      emptySet(), "hideForValues")

  private val nullableVisibleAdapter: JsonAdapter<Visible?> = moshi.adapter(Visible::class.java,
      emptySet(), "visible")

  /**
   * The columns property is read and written as a Page.
   */
  private val pageAdapter: JsonAdapter<Page> = moshi.adapter(Page::class.java, emptySet(),
      "columns")

  /**
   * Typed as nullable, but fromJson throws when it yields null, so tableRows must be a non-null
   * array.
   */
  private val listOfTableRowAdapter: JsonAdapter<List<TableRow>?> =
      moshi.adapter<List<TableRow>?>(Types.newParameterizedType(List::class.java,
      TableRow::class.java), emptySet(), "tableRows")

  private val displayNameAdapter: JsonAdapter<DisplayName> = moshi.adapter(DisplayName::class.java,
      emptySet(), "displayName")

  /**
   * Holds the default-arguments constructor after its first reflective lookup. Concurrent first
   * calls may each do the lookup and store the same result.
   */
  @Volatile
  private var constructorRef: Constructor<Item.Table>? = null

  override fun fromJson(reader: JsonReader): Item.Table {
    var id: ItemId? = null
    var dependsOn: ItemId? = null
    var hideForValues: List<Value>? = null
    var showForValues: List<Value>? = null
    var hiddenBy: ItemId? = null
    var visible: Visible? = null
    var columns: Page? = null
    var tableRows: List<TableRow>? = null
    var displayName: DisplayName? = null
    // Bit 0 belongs to id and is never cleared. Bits 1 to 5 are cleared when dependsOn,
    // hideForValues, showForValues, hiddenBy and visible appear, even as an explicit null, which
    // is then passed instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required property fails at once; absence is only detected after
        // endObject.
        0 -> id = itemIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          dependsOn = nullableItemIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          hideForValues = nullableListOfValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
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
        6 -> columns = pageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("columns",
            "columns", reader)
        7 -> tableRows = listOfTableRowAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "tableRows", "tableRows", reader)
        8 -> displayName = displayNameAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("displayName", "displayName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader at the next property, so
          // unknown fields are ignored instead of failing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc1 has bits 1 to 5 cleared and bit 0 still set, meaning all five defaultable
    // properties were present. An object with only id, columns, tableRows and displayName leaves
    // mask0 at -1 and takes the else branch.
    return if (mask0 == 0xffffffc1.toInt()) {
      @Suppress("UNCHECKED_CAST")
      Item.Table(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        dependsOn = dependsOn,
        hideForValues = hideForValues,
        showForValues = showForValues,
        hiddenBy = hiddenBy,
        visible = visible,
        columns = columns ?: throw Util.missingProperty("columns", "columns", reader),
        tableRows = tableRows ?: throw Util.missingProperty("tableRows", "tableRows", reader),
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader)
      )
    } else {
      // The parameter types must match the constructor exactly, in declaration order, followed by
      // the int mask and the marker type. A mismatch makes getDeclaredConstructor throw
      // NoSuchMethodException.
      val localConstructor: Constructor<Item.Table> = this.constructorRef ?:
          Item.Table::class.java.getDeclaredConstructor(ItemId::class.java, ItemId::class.java,
          List::class.java, List::class.java, ItemId::class.java, Visible::class.java,
          Page::class.java, List::class.java, DisplayName::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required properties are checked again here because they are still nullable locals. mask0
      // marks which parameters take their defaults, and the final null fills the marker argument.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          dependsOn,
          hideForValues,
          showForValues,
          hiddenBy,
          visible,
          columns ?: throw Util.missingProperty("columns", "columns", reader),
          tableRows ?: throw Util.missingProperty("tableRows", "tableRows", reader),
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
  override fun toJson(writer: JsonWriter, value: Item.Table?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
    writer.name("columns")
    pageAdapter.toJson(writer, value.columns)
    writer.name("tableRows")
    listOfTableRowAdapter.toJson(writer, value.tableRows)
    writer.name("displayName")
    displayNameAdapter.toJson(writer, value.displayName)
    writer.endObject()
  }

  /**
   * Capacity 32 equals the length of the built text: 21 + 10 + 1 characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Item.Table").append(')')
    }
}
