/*
 * Converts Address to and from a JSON object whose keys are the capitalized property names, using
 * one Moshi adapter per value type. fromJson reads each key into a nullable local and records in a
 * bitmask whether SubdivisionCode appeared. It then builds the Address either directly or through
 * a reflectively found defaults constructor, which is cached in constructorRef. Latitude and
 * Longitude are required, so a missing key or a null result throws. toJson always emits all eight
 * keys in the same order.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Address>() {
  /**
   * The index of each name here is the branch number returned by selectName in fromJson, so the
   * two must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("AddressLines",
      "City", "PostalCode", "CountryCode", "SubdivisionCode", "Latitude", "Longitude", "Continent")

  /**
   * The last argument only names the property in error messages; a JSON null yields a null list.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "addressLines")

  /**
   * One adapter serves all five nullable string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "city")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "latitude")

  /**
   * Caches the reflective lookup so it runs once in the common case, and volatile makes a stored
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<Address>? = null

  override fun toString(): String {
    // 29 is the exact length of the returned text, so the builder never grows.
    val stringBuilder: StringBuilder = StringBuilder(29)
    stringBuilder.append("GeneratedJsonAdapter(").append("Address").append(')')
    return stringBuilder.toString()
  }

  override fun fromJson(reader: JsonReader): Address {
    var result0: List<String>? = null
    var result1: String? = null
    var result2: String? = null
    var result3: String? = null
    var result4: String? = null
    var result5: Double? = null
    var result6: Double? = null
    var result7: String? = null
    // All bits start set. Bit 4 (0x10) belongs to subdivisionCode, the fifth constructor parameter
    // and the only one with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // AddressLines
          result0 = listOfStringAdapter.fromJson(reader)
        }
        1 -> {
          // City
          result1 = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          // PostalCode
          result2 = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          // CountryCode
          result3 = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          // SubdivisionCode
          result4 = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null counts as
          // supplied.
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          // Latitude
          result5 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
              "Latitude", reader)
        }
        6 -> {
          // Longitude
          result6 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
              "Longitude", reader)
        }
        7 -> {
          // Continent
          result7 = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are consumed so that extra fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffef is -1 with bit 4 cleared. If SubdivisionCode was present, mask0 equals it and the
    // plain constructor runs. If it was absent, mask0 stays -1 and the reflective path applies the
    // default.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Address(
        addressLines = result0,
        city = result1,
        postalCode = result2,
        countryCode = result3,
        subdivisionCode = result4,
        latitude = result5 ?: throw Util.missingProperty("latitude", "Latitude", reader),
        longitude = result6 ?: throw Util.missingProperty("longitude", "Longitude", reader),
        continent = result7
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Address> = this.constructorRef ?:
          Address::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which defaults to apply, and the trailing null fills its
      // marker parameter. Missing coordinates throw here before any instance is built.
      return localConstructor.newInstance(result0, result1, result2, result3, result4,
          result5 ?: throw Util.missingProperty("latitude", "Latitude", reader),
          result6 ?: throw Util.missingProperty("longitude", "Longitude", reader), result7, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Address?) {
    if (value_ == null) {
      // A null value is rejected instead of being written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are still named here; whether they appear in the output depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("AddressLines")
    listOfStringAdapter.toJson(writer, value_.addressLines)
    writer.name("City")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("PostalCode")
    nullableStringAdapter.toJson(writer, value_.postalCode)
    writer.name("CountryCode")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.name("SubdivisionCode")
    nullableStringAdapter.toJson(writer, value_.subdivisionCode)
    writer.name("Latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("Longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("Continent")
    nullableStringAdapter.toJson(writer, value_.continent)
    writer.endObject()
  }
}
