/*
 * Converts CartUser to and from a JSON object with Moshi. fromJson reads each key once, matches it
 * against options by index, and records in mask0 whether IsIdsSession was read. It then builds the
 * object directly, or through the Kotlin defaults constructor found by reflection and cached in
 * constructorRef. toJson always writes all three keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated code for JSON parser of [CartUser].
 *
 * @see com.squareup.moshi.JsonAdapter
 */
public class CartUserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CartUser>() {
  /**
   * The index order here must match the 0, 1 and 2 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "AccessToken",
      "IdToken",
      "IsIdsSession",
  )

  /**
   * One String adapter serves both AccessToken and IdToken.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isIdsSession")

  /**
   * Cached reflective constructor. Volatile makes a lookup done on one thread visible to others,
   * and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CartUser>? = null

  override fun toString(): String =
      buildString(30) { append("GeneratedJsonAdapter(").append("CartUser").append(')') }

  override fun fromJson(reader: JsonReader): CartUser {
    var accessToken: String? = null
    var idToken: String? = null
    var isIdsSession: Boolean = false
    // All bits set means every defaulted parameter still takes its default. Only bit 2, for
    // isIdsSession, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here, while an absent key throws missingProperty after the loop.
        0 -> accessToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accessToken", "AccessToken", reader)
        1 -> idToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("idToken", "IdToken", reader)
        2 -> {
          isIdsSession = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isIdsSession", "IsIdsSession", reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if IsIdsSession is present, clearing bit 2 of -1 gives 0xfffffffb, so this branch
    // runs. If it is absent, mask0 stays -1 and the defaults constructor sets false.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CartUser(
          accessToken = accessToken ?: throw Util.missingProperty("accessToken", "AccessToken",
              reader),
          idToken = idToken ?: throw Util.missingProperty("idToken", "IdToken", reader),
          isIdsSession = isIdsSession
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<CartUser> = this.constructorRef ?:
          CartUser::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which parameters get their defaults. The trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          accessToken ?: throw Util.missingProperty("accessToken", "AccessToken", reader),
          idToken ?: throw Util.missingProperty("idToken", "IdToken", reader),
          isIdsSession,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CartUser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("AccessToken")
    stringAdapter.toJson(writer, value.accessToken)
    writer.name("IdToken")
    stringAdapter.toJson(writer, value.idToken)
    writer.name("IsIdsSession")
    booleanAdapter.toJson(writer, value.isIdsSession)
    writer.endObject()
  }
}
