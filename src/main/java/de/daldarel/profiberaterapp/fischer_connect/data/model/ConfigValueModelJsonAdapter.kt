/*
 * Reads and writes ConfigValueModel as JSON via Moshi, with id and name required and the other
 * four properties optional. While parsing, a bit mask records which optional keys appeared. If all
 * of them did, the public constructor is called directly; otherwise a reflected constructor that
 * accepts the mask lets the class's own defaults fill the missing ones. That constructor is looked
 * up once and cached for later calls. Serialization writes all six keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigValueModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigValueModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "image", "hint", "arguments")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val nullableListOfParameterModelAdapter:
      JsonAdapter<List<ItemModel.ParameterModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ItemModel.ParameterModel::class.java),
      emptySet(), "arguments")

  /**
   * Volatile, so a constructor cached by one thread is visible to others; concurrent first calls
   * may each look it up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<ConfigValueModel>? = null

  /**
   * 38 matches the result length: a 21-character prefix, a 16-character class name and the closing
   * bracket.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ConfigValueModel").append(')') }

  override fun fromJson(reader: JsonReader): ConfigValueModel {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var image: String? = null
    var hint: String? = null
    var arguments: List<ItemModel.ParameterModel>? = null
    // Starts with every bit set. Bits 2 to 5 stand for description, image, hint and arguments, and
    // each is cleared when its key is read, even if the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          hint = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          arguments = nullableListOfParameterModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc3, which is -61 as an Int, is all bits set except 0x3c, meaning all four optional
    // keys were seen. Example: JSON with only id, name and hint gives mask0 = 0xffffffef, so the
    // else branch runs.
    if (mask0 == 0xffffffc3.toInt()) {
      return ConfigValueModel(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          description = description,
          image = image,
          hint = hint,
          arguments = arguments
      )
    } else {
      // The trailing Int and marker parameters are Kotlin's default-argument mask and placeholder.
      // Each set bit makes the constructor use that parameter's default value, and null fills the
      // marker slot.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ConfigValueModel> = this.constructorRef ?:
          ConfigValueModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          image,
          hint,
          arguments,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ConfigValueModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("hint")
    nullableStringAdapter.toJson(writer, value_.hint)
    writer.name("arguments")
    nullableListOfParameterModelAdapter.toJson(writer, value_.arguments)
    writer.endObject()
  }
}
