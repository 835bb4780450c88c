/*
 * Reads and writes CartUserWrapper as a JSON object whose only recognised key is User. That value
 * is parsed by the CartUser adapter obtained from Moshi, and other keys are skipped.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated code for JSON parser of [CartUserWrapper].
 *
 * @see com.squareup.moshi.JsonAdapter
 */
public class CartUserWrapperJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CartUserWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "User",
  )

  /**
   * Resolved from Moshi, so the nested User object uses whatever CartUser adapter Moshi supplies.
   */
  private val cartUserAdapter: JsonAdapter<CartUser> = moshi.adapter(CartUser::class.java,
      emptySet(), "cartUser")

  override fun toString(): String =
      buildString(37) { append("GeneratedJsonAdapter(").append("CartUserWrapper").append(')') }

  override fun fromJson(reader: JsonReader): CartUserWrapper {
    var cartUser: CartUser? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated User key overwrites the earlier value, and a JSON null throws.
        0 -> cartUser = cartUserAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cartUser", "User", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object has no User key, missingProperty throws instead of a wrapper being built.
    return CartUserWrapper(
        cartUser = cartUser ?: throw Util.missingProperty("cartUser", "User", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CartUserWrapper?) {
    // Null is refused, so callers that need null output must wrap the adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("User")
    cartUserAdapter.toJson(writer, value.cartUser)
    writer.endObject()
  }
}
