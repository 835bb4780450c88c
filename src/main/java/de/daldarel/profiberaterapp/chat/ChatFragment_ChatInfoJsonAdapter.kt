/*
 * Reads and writes ChatInfo as a JSON object with the keys isActive, sessionIndex and timestamp,
 * the form ChatFragment stores under ChatInfo.KEY. fromJson matches names through a prebuilt
 * options table, skips unknown names, and tracks in a bit mask whether isActive was present. If it
 * was, the constructor is called directly; otherwise a reflective defaults constructor supplies
 * false. Missing sessionIndex or timestamp, and explicit nulls, throw. toJson always writes all
 * three fields.
 */
package de.daldarel.profiberaterapp.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ChatFragment_ChatInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ChatFragment.ChatInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isActive", "sessionIndex",
      "timestamp")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isActive")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "sessionIndex")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  /**
   * The reflective constructor is looked up once and cached; volatile so other threads see the
   * cached reference.
   */
  @Volatile
  private var constructorRef: Constructor<ChatFragment.ChatInfo>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ChatFragment.ChatInfo").append(')') }

  public override fun fromJson(reader: JsonReader): ChatFragment.ChatInfo {
    var isActive: Boolean? = false
    var sessionIndex: Int? = null
    var timestamp: Long? = null
    // Bit 0 stands for isActive; -1 means every bit is set, that is, no parameter has been read
    // yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // isActive
          isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
              "isActive", reader)
          // Clearing bit 0 turns -1 into 0xfffffffe, marking isActive as read.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // sessionIndex
          sessionIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionIndex",
              "sessionIndex", reader)
        }
        2 -> {
          // timestamp
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"sessionIndex":2,"timestamp":5} leaves the mask at -1, so the defaults constructor
    // runs with isActive false; adding "isActive":true takes the direct path.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ChatFragment.ChatInfo(
          isActive = isActive as Boolean,
          sessionIndex = sessionIndex ?: throw Util.missingProperty("sessionIndex", "sessionIndex",
              reader),
          timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ChatFragment.ChatInfo> = this.constructorRef ?:
          ChatFragment.ChatInfo::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          isActive,
          sessionIndex ?: throw Util.missingProperty("sessionIndex", "sessionIndex", reader),
          timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws, since the adapter is not null-safe.
   */
  public override fun toJson(writer: JsonWriter, value_: ChatFragment.ChatInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isActive")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("sessionIndex")
    intAdapter.toJson(writer, value_.sessionIndex)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
