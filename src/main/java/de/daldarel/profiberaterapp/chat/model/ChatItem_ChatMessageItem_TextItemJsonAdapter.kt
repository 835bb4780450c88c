/*
 * Reads and writes TextItem chat messages as JSON, with the same structure as the ProductItem
 * adapter but without productNumber. Present names fill locals, unknown names are skipped, and a
 * mask decides between calling the constructor directly and calling the cached reflective defaults
 * constructor. timestampFromServer is applied to the built object afterwards, and toJson emits
 * five fields in a fixed order.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatItem_ChatMessageItem_TextItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChatItem.ChatMessageItem.TextItem>() {
  /**
   * selectName returns indexes in this order, which the when branches rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "gravity", "confirmed",
      "uid", "timestampFromServer")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "gravity")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "confirmed")

  /**
   * Filled on the first reflective build and reused by later calls on this adapter.
   */
  @Volatile
  private var constructorRef: Constructor<ChatItem.ChatMessageItem.TextItem>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ChatItem.ChatMessageItem.TextItem)"

  override fun fromJson(reader: JsonReader): ChatItem.ChatMessageItem.TextItem {
    // Placeholder values; when these fields are absent their mask bits stay set and the
    // constructor substitutes class defaults.
    var gravity: Int? = 0

    var confirmed: Boolean? = false

    reader.beginObject()
    // Bit n set means constructor parameter n takes its default; message, parameter 0, has no mask
    // step and must be present.
    var `mask` = -1
    var message: String? = null
    var uid: String? = null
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
          // Clears bit 1 so the read gravity overrides the default.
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
          timestampFromServer = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("timestampFromServer", "timestampFromServer", reader)
        }
      }
    }
    reader.endObject()

    // Reached only after gravity, confirmed and uid were all read: -1 with bits 1, 2 and 3 cleared
    // gives 0xfffffff1. Otherwise, for example with uid missing (0xfffffff9), reflection is used.
    val localResult = if (`mask` == 0xfffffff1.toInt()) {
      // Non-default constructor.
      ChatItem.ChatMessageItem.TextItem(
        message ?: throw Util.missingProperty("message", "message", reader),
        gravity!!,
        confirmed!!,
        uid as String
      )
    } else {
      // Reflection.
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // Parameters mirror the four constructor arguments plus the mask Int and the marker the
        // defaults constructor takes.
        localConstructor =
            ChatItem.ChatMessageItem.TextItem::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // A null uid passed here is replaced by its default because bit 3 is still set.
      localConstructor.newInstance(
          message ?: throw Util.missingProperty("message", "message", reader),
          gravity,
          confirmed,
          uid,
          `mask`,
          null
      )
    }
    // timestampFromServer is not a constructor parameter, so it is set on the built object.
    return localResult.also { it.timestampFromServer = timestampFromServer ?: it.timestampFromServer }
  }

  /**
   * All fields are written each time, including timestampFromServer; passing null throws instead
   * of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ChatItem.ChatMessageItem.TextItem?) {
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
    writer.name("timestampFromServer")
    stringAdapter.toJson(writer, value_.timestampFromServer)
    writer.endObject()
  }
}
