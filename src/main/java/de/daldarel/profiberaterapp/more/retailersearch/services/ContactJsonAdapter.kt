/*
 * Converts Contact to and from JSON for Moshi, handing each of the six string values to one shared
 * nullable String adapter. While reading, a bit mask records which keys appeared. If every key was
 * present, the constructor is called directly; otherwise a reflective defaults constructor is
 * used, so absent properties take their declared defaults. Writing emits all six names in a fixed
 * order.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class ContactJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Contact>() {
  /**
   * selectName returns a key's position in this list, so the order here fixes the numbers used in
   * fromJson's when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ContactPerson",
      "Email",
      "Phone",
      "Fax",
      "Url",
      "OnlineShopUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "contactPerson")

  @Volatile
  @Suppress("PrivatePropertyName")
  private var constructorRef: Constructor<Contact>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Contact").append(')') }

  override fun fromJson(reader: JsonReader): Contact {
    var contactPerson: String? = null
    var email: String? = null
    var phone: String? = null
    var fax: String? = null
    var url: String? = null
    var onlineShopUrl: String? = null
    // Bit i stays set while the i-th constructor parameter is still unread, and each matched key
    // clears its bit. For example, reading only Email gives 0xfffffffd.
    var _mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          contactPerson = nullableStringAdapter.fromJson(reader)
          _mask = _mask and 0xfffffffe.toInt()
        }
        1 -> {
          email = nullableStringAdapter.fromJson(reader)
          _mask = _mask and 0xfffffffd.toInt()
        }
        2 -> {
          phone = nullableStringAdapter.fromJson(reader)
          _mask = _mask and 0xfffffffb.toInt()
        }
        3 -> {
          fax = nullableStringAdapter.fromJson(reader)
          _mask = _mask and 0xfffffff7.toInt()
        }
        4 -> {
          url = nullableStringAdapter.fromJson(reader)
          _mask = _mask and 0xffffffef.toInt()
        }
        5 -> {
          onlineShopUrl = nullableStringAdapter.fromJson(reader)
          _mask = _mask and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The two values are equal only when all six low bits were cleared, meaning every key
    // appeared. A missing key leaves its bit set and sends decoding to the defaults constructor,
    // which receives the mask and a null marker argument.
    if (_mask == 0xffffffc0.toInt()) {
      return Contact(
          contactPerson = contactPerson,
          email = email,
          phone = phone,
          fax = fax,
          url = url,
          onlineShopUrl = onlineShopUrl
      )
    } else {
      val localConstructorRef = this.constructorRef
      return (localConstructorRef ?: Contact::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
          contactPerson,
          email,
          phone,
          fax,
          url,
          onlineShopUrl,
          _mask,
          null
      )
    }
  }

  /**
   * Every name is written even when its value is null, and the nullable adapter decides how that
   * null is emitted.
   */
  override fun toJson(writer: JsonWriter, value: Contact?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ContactPerson")
    nullableStringAdapter.toJson(writer, value.contactPerson)
    writer.name("Email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("Phone")
    nullableStringAdapter.toJson(writer, value.phone)
    writer.name("Fax")
    nullableStringAdapter.toJson(writer, value.fax)
    writer.name("Url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("OnlineShopUrl")
    nullableStringAdapter.toJson(writer, value.onlineShopUrl)
    writer.endObject()
  }
}
