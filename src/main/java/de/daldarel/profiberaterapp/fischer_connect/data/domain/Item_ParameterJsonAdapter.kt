/*
 * Converts JSON objects to Item.Parameter values and back using Moshi, with one sub-adapter per
 * property type, reused where types repeat. fromJson reads the nineteen fields in any order into
 * locals. It clears one bit of mask0 for each property with a default that appears, and rejects a
 * missing or null id, dataType or displayName. When every defaulted property was present it calls
 * the primary constructor; otherwise it calls the Kotlin default-arguments constructor with the
 * mask, found by reflection once and cached in constructorRef. toJson writes every property in the
 * same fixed order as options.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class Item_ParameterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Item.Parameter>() {
  /**
   * Indices 0 to 18 returned by selectName map to the when branches in fromJson, so adding or
   * moving a name means renumbering those branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "dependsOn", "hideForValues",
      "showForValues", "hiddenBy", "autoCorrectEnabled", "dataType", "displayName", "dimension",
      "editable", "enumValues", "imperialEnumValues", "metricalEnumValues", "printable",
      "systemUnit", "temperatureUnit", "value", "values", "visible")

  /**
   * Used only for id, which is non-null and has no default.
   */
  private val itemIdAdapter: JsonAdapter<ItemId> = moshi.adapter(ItemId::class.java, emptySet(),
      "id")

  /**
   * Shared by dependsOn and hiddenBy.
   */
  private val nullableItemIdAdapter: JsonAdapter<ItemId?> = moshi.adapter(ItemId::class.java,
      emptySet(), "dependsOn")

  /**
   * Shared by hideForValues, showForValues and values, which all have the List<Value> type.
   */
  private val nullableListOfValueAdapter: JsonAdapter<List<Value>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Value::class.java), emptySet(),
          "hideForValues")

  private val nullableAutoCorrectEnabledAdapter: JsonAdapter<AutoCorrectEnabled?> =
      moshi.adapter(AutoCorrectEnabled::class.java, emptySet(), "autoCorrectEnabled")

  private val dataTypeAdapter: JsonAdapter<DataType> = moshi.adapter(DataType::class.java,
      emptySet(), "dataType")

  /**
   * Non-null adapter: displayName is required here, unlike in Item.Hint, where it may be null.
   */
  private val displayNameAdapter: JsonAdapter<DisplayName> = moshi.adapter(DisplayName::class.java,
      emptySet(), "displayName")

  private val nullableDimensionAdapter: JsonAdapter<Dimension?> = moshi.adapter(Dimension::class.java,
      emptySet(), "dimension")

  /**
   * editable is non-null but, unlike dataType, has a default, so it has a mask bit.
   */
  private val editableAdapter: JsonAdapter<Editable> = moshi.adapter(Editable::class.java,
      emptySet(), "editable")

  /**
   * Shared by enumValues, imperialEnumValues and metricalEnumValues.
   */
  private val nullableListOfEnumValueAdapter: JsonAdapter<List<EnumValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EnumValue::class.java), emptySet(),
          "enumValues")

  private val nullablePrintableAdapter: JsonAdapter<Printable?> = moshi.adapter(Printable::class.java,
      emptySet(), "printable")

  private val nullableSystemUnitAdapter: JsonAdapter<Item.Parameter.SystemUnit?> =
      moshi.adapter(Item.Parameter.SystemUnit::class.java, emptySet(), "systemUnit")

  private val nullableTemperatureUnitAdapter: JsonAdapter<Item.Parameter.TemperatureUnit?> =
      moshi.adapter(Item.Parameter.TemperatureUnit::class.java, emptySet(), "temperatureUnit")

  private val nullableValueAdapter: JsonAdapter<Value?> = moshi.adapter(Value::class.java,
      emptySet(), "value")

  private val nullableVisibleAdapter: JsonAdapter<Visible?> = moshi.adapter(Visible::class.java,
      emptySet(), "visible")

  /**
   * Set lazily on the first call that takes the defaults path. Two threads may both look it up,
   * but they store equivalent constructors.
   */
  @Volatile
  private var constructorRef: Constructor<Item.Parameter>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Item.Parameter").append(')') }

  /**
   * All locals start as null; a property that is never read keeps null, and on the defaults path
   * its bit tells the constructor to replace it with the declared default.
   */
  override fun fromJson(reader: JsonReader): Item.Parameter {
    var id: ItemId? = null
    var dependsOn: ItemId? = null
    var hideForValues: List<Value>? = null
    var showForValues: List<Value>? = null
    var hiddenBy: ItemId? = null
    var autoCorrectEnabled: AutoCorrectEnabled? = null
    var dataType: DataType? = null
    var displayName: DisplayName? = null
    var dimension: Dimension? = null
    var editable: Editable? = null
    var enumValues: List<EnumValue>? = null
    var imperialEnumValues: List<EnumValue>? = null
    var metricalEnumValues: List<EnumValue>? = null
    var printable: Printable? = null
    var systemUnit: Item.Parameter.SystemUnit? = null
    var temperatureUnit: Item.Parameter.TemperatureUnit? = null
    var value: Value? = null
    var values: List<Value>? = null
    var visible: Visible? = null
    // a cleared bit marks a defaulted property that was present in the JSON
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null is rejected at once with unexpectedNull; an absent key is
          // reported later with missingProperty.
          id = this.itemIdAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          dependsOn = this.nullableItemIdAdapter.fromJson(reader)
          // Bit n of mask0 stands for options index n, so dependsOn, at index 1, clears 0x2.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          hideForValues = this.nullableListOfValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          showForValues = this.nullableListOfValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          hiddenBy = this.nullableItemIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          autoCorrectEnabled = this.nullableAutoCorrectEnabledAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // dataType and displayName (indices 6 and 7) are required, so they clear no bits; bits 6
          // and 7 stay set.
          dataType = this.dataTypeAdapter.fromJson(reader)
          if (dataType == null) {
            throw Util.unexpectedNull("dataType", "dataType", reader)
          }
        }
        7 -> {
          displayName = this.displayNameAdapter.fromJson(reader)
          if (displayName == null) {
            throw Util.unexpectedNull("displayName", "displayName", reader)
          }
        }
        8 -> {
          dimension = this.nullableDimensionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // A null here throws even though editable has a default: the default applies only when
          // the key is absent.
          editable = this.editableAdapter.fromJson(reader)
          if (editable == null) {
            throw Util.unexpectedNull("editable", "editable", reader)
          }
          // Bit 9 is cleared only after the null check, so the mask never claims editable was read
          // while it is null.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          enumValues = this.nullableListOfEnumValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          imperialEnumValues = this.nullableListOfEnumValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          metricalEnumValues = this.nullableListOfEnumValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          printable = this.nullablePrintableAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          systemUnit = this.nullableSystemUnitAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          temperatureUnit = this.nullableTemperatureUnitAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          value = this.nullableValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          // values shares the List<Value> adapter but has its own bit, 17.
          values = this.nullableListOfValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          visible = this.nullableVisibleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        -1 -> {
          // Keys not listed in options are skipped together with their values, so extra server
          // fields do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // every defaulted property was read, so the constructor can be called directly
    if (mask0 == 0xfff800c1.toInt()) {
      // These null checks can only fail when the key was absent, because an explicit null already
      // threw inside the loop.
      if (id == null) {
        throw Util.missingProperty("id", "id", reader)
      }

      if (dataType == null) {
        throw Util.missingProperty("dataType", "dataType", reader)
      }

      if (displayName == null) {
        throw Util.missingProperty("displayName", "displayName", reader)
      }

      // The cast is sound because equality with the mask proves bit 9 was cleared, and that
      // happens only after editable passed its null check.
      return Item.Parameter(
          id = id,
          dependsOn = dependsOn,
          hideForValues = hideForValues,
          showForValues = showForValues,
          hiddenBy = hiddenBy,
          autoCorrectEnabled = autoCorrectEnabled,
          dataType = dataType,
          displayName = displayName,
          dimension = dimension,
          editable = editable as Editable,
          enumValues = enumValues,
          imperialEnumValues = imperialEnumValues,
          metricalEnumValues = metricalEnumValues,
          printable = printable,
          systemUnit = systemUnit,
          temperatureUnit = temperatureUnit,
          value = value,
          values = values,
          visible = visible
      )
    } else {
      // Parameter types must match the constructor's declared order exactly, followed by the mask
      // Int and the marker type, or getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Item.Parameter::class.java.getDeclaredConstructor(ItemId::class.java, ItemId::class.java,
          List::class.java, List::class.java, ItemId::class.java, AutoCorrectEnabled::class.java,
          DataType::class.java, DisplayName::class.java, Dimension::class.java, Editable::class.java,
          List::class.java, List::class.java, List::class.java, Printable::class.java,
          Item.Parameter.SystemUnit::class.java, Item.Parameter.TemperatureUnit::class.java, Value::class.java,
          List::class.java, Visible::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: JSON with only id, dataType and displayName leaves mask0 at -1, so every one of
      // the sixteen defaulted parameters takes its declared default. Required values are checked
      // inline while building the argument list.
      return localConstructor.newInstance(
          if(id  != null) id else throw Util.missingProperty("id", "id", reader),
          dependsOn,
          hideForValues,
          showForValues,
          hiddenBy,
          autoCorrectEnabled,
          if(dataType  != null) dataType else throw Util.missingProperty("dataType", "dataType", reader),
          if(displayName  != null) displayName else throw Util.missingProperty("displayName",
          "displayName", reader),
          dimension,
          editable,
          enumValues,
          imperialEnumValues,
          metricalEnumValues,
          printable,
          systemUnit,
          temperatureUnit,
          value,
          values,
          visible,
          mask0,
          null
          )
    }
  }

  /**
   * The writer gets all nineteen names even for null values; the writer's serializeNulls setting
   * decides whether those null entries appear in the output.
   */
  override fun toJson(writer: JsonWriter, value: Item.Parameter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.itemIdAdapter.toJson(writer, value.id)
    writer.name("dependsOn")
    this.nullableItemIdAdapter.toJson(writer, value.dependsOn)
    writer.name("hideForValues")
    this.nullableListOfValueAdapter.toJson(writer, value.hideForValues)
    writer.name("showForValues")
    this.nullableListOfValueAdapter.toJson(writer, value.showForValues)
    writer.name("hiddenBy")
    this.nullableItemIdAdapter.toJson(writer, value.hiddenBy)
    writer.name("autoCorrectEnabled")
    this.nullableAutoCorrectEnabledAdapter.toJson(writer, value.autoCorrectEnabled)
    writer.name("dataType")
    // dataType and displayName use non-null adapters, matching the non-null properties that
    // fromJson requires.
    this.dataTypeAdapter.toJson(writer, value.dataType)
    writer.name("displayName")
    this.displayNameAdapter.toJson(writer, value.displayName)
    writer.name("dimension")
    this.nullableDimensionAdapter.toJson(writer, value.dimension)
    writer.name("editable")
    this.editableAdapter.toJson(writer, value.editable)
    writer.name("enumValues")
    this.nullableListOfEnumValueAdapter.toJson(writer, value.enumValues)
    writer.name("imperialEnumValues")
    this.nullableListOfEnumValueAdapter.toJson(writer, value.imperialEnumValues)
    writer.name("metricalEnumValues")
    this.nullableListOfEnumValueAdapter.toJson(writer, value.metricalEnumValues)
    writer.name("printable")
    this.nullablePrintableAdapter.toJson(writer, value.printable)
    writer.name("systemUnit")
    this.nullableSystemUnitAdapter.toJson(writer, value.systemUnit)
    writer.name("temperatureUnit")
    this.nullableTemperatureUnitAdapter.toJson(writer, value.temperatureUnit)
    writer.name("value")
    this.nullableValueAdapter.toJson(writer, value.value)
    writer.name("values")
    this.nullableListOfValueAdapter.toJson(writer, value.values)
    writer.name("visible")
    this.nullableVisibleAdapter.toJson(writer, value.visible)
    writer.endObject()
  }
}
