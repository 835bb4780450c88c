/*
 * Converts Rating to and from a JSON object with the keys rating, message, platform and appStart.
 * fromJson collects each field into a nullable local and tracks in a bit mask whether the
 * defaulted platform parameter was present. It then calls the constructor directly, or, if
 * platform was absent, calls the Kotlin defaults constructor through reflection and caches it in
 * constructorRef. toJson writes all four fields in a fixed order.
 */
package de.daldarel.profiberaterapp.customer_rating

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RatingJsonAdapter(moshi: Moshi) : JsonAdapter<Rating>() {
  /**
   * The order here sets the index that selectName returns: 0 for rating, 1 for message, 2 for
   * platform, 3 for appStart, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rating", "message",
      "platform", "appStart")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "rating")

  /**
   * This one String adapter serves both message and platform.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "appStart")

  /**
   * Volatile lets a constructor cached by one thread be seen by others; two concurrent first calls
   * may both look it up, which only repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<Rating>? = null

  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Rating").append(')')
  }

  override fun fromJson(reader: JsonReader): Rating {
    var rating: Float? = null
    var message: String? = null
    var platform: String? = null
    var appStart: Int? = null
    // All bits start set; bit 2 (0b0100) marks platform, the only parameter with a default, as
    // still missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // rating_ was not null.
            rating = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rating", "rating",
                reader)
        }
        1 -> {
            // message_ was not null.
            message = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("message", "message", reader)
        }
        2 -> {
            // platform_ was not null.
            platform = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("platform", "platform", reader)
            // Clearing bit 2 turns -1 into 0xfffffffb, the value checked after the loop.
            mask0 = mask0 and 0b0100.inv()
        }
        3 -> {
            // appStart_ was not null.
            appStart = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appStart",
                "appStart", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned at the next key; a
          // repeated known key simply overwrites the earlier value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffb only when platform was read, so the cast below cannot fail;
    // missing required fields still throw missingProperty.
    return if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Rating(
          rating = rating ?: throw Util.missingProperty("rating", "rating", reader),
          message = message ?: throw Util.missingProperty("message", "message", reader),
          platform = platform as String,
          appStart = appStart ?: throw Util.missingProperty("appStart", "appStart", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes default primitive values)
      val localConstructor: Constructor<Rating> = this.constructorRef ?:
          Rating::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask still has bit 2 set and platform is null, so the defaults constructor fills in
      // "android".
      localConstructor.newInstance(
          rating ?: throw Util.missingProperty("rating", "rating", reader),
          message ?: throw Util.missingProperty("message", "message", reader),
          platform,
          appStart ?: throw Util.missingProperty("appStart", "appStart", reader),
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Rating?) {
    if (value_ == null) {
      // A null value throws, so nullable values need the nullSafe() wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rating")
    floatAdapter.toJson(writer, value_.rating)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("appStart")
    intAdapter.toJson(writer, value_.appStart)
    writer.endObject()
  }
}
