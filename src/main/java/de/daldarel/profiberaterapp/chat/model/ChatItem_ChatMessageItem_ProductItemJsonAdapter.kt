/*
 * Converts ProductItem chat messages to and from JSON objects, handing each field to a per-type
 * adapter taken from the Moshi instance at construction. fromJson reads the fields in any order
 * into locals and records in a bit mask which defaultable constructor parameters were present. It
 * then builds the item directly or through a cached reflective constructor that fills in class
 * defaults, and sets timestampFromServer afterwards. toJson writes all six fields in a fixed
 * order.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatItem_ChatMessageItem_ProductItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChatItem.ChatMessageItem.ProductItem>() {
  /**
   * The position of each name here is the index selectName returns, so this order must match the
   * when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "gravity", "confirmed",
      "uid", "productNumber", "timestampFromServer")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "gravity")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "confirmed")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "productNumber")

  /**
   * Looked up lazily on the first reflective build; concurrent first calls may each look it up,
   * and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ChatItem.ChatMessageItem.ProductItem>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ChatItem.ChatMessageItem.ProductItem)"

  override fun fromJson(reader: JsonReader): ChatItem.ChatMessageItem.ProductItem {
    // These placeholders are passed to the reflective constructor when the field was absent; there
    // its mask bit stays set, so the class default is used instead.
    var gravity: Int? = 0

    var confirmed: Boolean? = false

    reader.beginObject()
    // All bits start set, meaning every parameter takes its default; reading gravity, confirmed or
    // uid clears bits 1, 2 and 3 respectively. A repeated key simply overwrites the earlier value.
    var `mask` = -1
    var message: String? = null
    var uid: String? = null
    var productNumber: String? = null
    var timestampFromServer: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
              reader)
        }
        1 -> {
          gravity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gravity", "gravity",
              reader)
          `mask` = `mask` and 0xfffffffd.toInt()
        }
        2 -> {
          confirmed = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("confirmed", "confirmed", reader)
          `mask` = `mask` and 0xfffffffb.toInt()
        }
        3 -> {
          uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
          `mask` = `mask` and 0xfffffff7.toInt()
        }
        4 -> {
          // A JSON null is kept as null here instead of throwing, unlike the other fields.
          productNumber = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          timestampFromServer = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("timestampFromServer", "timestampFromServer", reader)
        }
      }
    }
    reader.endObject()

    // Only equal when gravity, confirmed and uid were all read; for example, with confirmed
    // missing the mask is 0xfffffff5 and the reflective path runs. A missing message throws on
    // either path.
    val localResult = if (`mask` == 0xfffffff1.toInt()) {
      // Non-default constructor.
      ChatItem.ChatMessageItem.ProductItem(
        message ?: throw Util.missingProperty("message", "message", reader),
        gravity!!,
        confirmed!!,
        uid as String,
        productNumber
      )
    } else {
      // Reflection.
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The extra Int and marker parameters select the Kotlin constructor that applies defaults
        // for set mask bits.
        localConstructor =
            ChatItem.ChatMessageItem.ProductItem::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      localConstructor.newInstance(
          message ?: throw Util.missingProperty("message", "message", reader),
          gravity,
          confirmed,
          uid,
          productNumber,
          `mask`,
          null
      )
    }
    // timestampFromServer is not a constructor parameter, so it is set on the built object.
    return localResult.also { it.timestampFromServer = timestampFromServer ?: it.timestampFromServer }
  }

  /**
   * Throws for a null value; productNumber may be written as a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ChatItem.ChatMessageItem.ProductItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("gravity")
    intAdapter.toJson(writer, value_.gravity)
    writer.name("confirmed")
    booleanAdapter.toJson(writer, value_.confirmed)
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("productNumber")
    nullableStringAdapter.toJson(writer, value_.productNumber)
    writer.name("timestampFromServer")
    stringAdapter.toJson(writer, value_.timestampFromServer)
    writer.endObject()
  }
}
