/*
 * Converts MortarFixComputeCartridgeModel to and from a JSON object with Moshi. Each value type is
 * handled by an adapter fetched once from the Moshi instance when the class is built. fromJson
 * reads keys in any order into local slots and builds the model only after the object closes.
 * toJson writes all thirteen keys in a fixed order. Required fields fail on an explicit null while
 * reading and on absence after reading, while pictureUrl and marketingClaim may be null or
 * missing.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MortarFixComputeCartridgeModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MortarFixComputeCartridgeModel>() {
  /**
   * The position of each name in this list is the number selectName returns in fromJson, so
   * inserting or reordering a name here must be matched in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("existsInPoc", "articleNumber",
      "mortarName", "articleName", "pictureUrl", "marketingClaim", "cartridgeVolumeML",
      "cartridgeScaleUnits", "totalVolumeML", "totalVolumeScaleUnits", "amount",
      "drillHolesPerCartridge", "accessories")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "existsInPoc")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "articleNumber")

  /**
   * Same String type as stringAdapter, but typed nullable, so a JSON null gives null instead of an
   * error; pictureUrl and marketingClaim share it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pictureUrl")

  /**
   * Shared by all five Int fields, from cartridgeVolumeML to amount.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "cartridgeVolumeML")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "drillHolesPerCartridge")

  /**
   * Built from a parameterized List type, so Moshi decodes each element with its adapter for
   * MortarFixComputeCartridgeAccessoryModel.
   */
  private val listOfMortarFixComputeCartridgeAccessoryModelAdapter:
      JsonAdapter<List<MortarFixComputeCartridgeAccessoryModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MortarFixComputeCartridgeAccessoryModel::class.java), emptySet(), "accessories")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("MortarFixComputeCartridgeModel").append(')') }

  override fun fromJson(reader: JsonReader): MortarFixComputeCartridgeModel {
    // A null local means the key has not been seen yet; if a key appears twice, the later value
    // overwrites the earlier one.
    var existsInPoc: Boolean? = null
    var articleNumber: String? = null
    var mortarName: String? = null
    var articleName: String? = null
    var pictureUrl: String? = null
    var marketingClaim: String? = null
    var cartridgeVolumeML: Int? = null
    var cartridgeScaleUnits: Int? = null
    var totalVolumeML: Int? = null
    var totalVolumeScaleUnits: Int? = null
    var amount: Int? = null
    var drillHolesPerCartridge: Double? = null
    var accessories: List<MortarFixComputeCartridgeAccessoryModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws at once and names the key.
        0 -> existsInPoc = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("existsInPoc", "existsInPoc", reader)
        1 -> articleNumber = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("articleNumber", "articleNumber", reader)
        2 -> mortarName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("mortarName", "mortarName", reader)
        3 -> articleName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("articleName", "articleName", reader)
        // An explicit null is stored as is, and a missing key also leaves it null, so the model
        // cannot tell these two cases apart.
        4 -> pictureUrl = nullableStringAdapter.fromJson(reader)
        5 -> marketingClaim = nullableStringAdapter.fromJson(reader)
        6 -> cartridgeVolumeML = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("cartridgeVolumeML", "cartridgeVolumeML", reader)
        7 -> cartridgeScaleUnits = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("cartridgeScaleUnits", "cartridgeScaleUnits", reader)
        8 -> totalVolumeML = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("totalVolumeML", "totalVolumeML", reader)
        9 -> totalVolumeScaleUnits = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("totalVolumeScaleUnits", "totalVolumeScaleUnits", reader)
        10 -> amount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("amount", "amount", reader)
        11 -> drillHolesPerCartridge = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("drillHolesPerCartridge", "drillHolesPerCartridge", reader)
        12 -> accessories = listOfMortarFixComputeCartridgeAccessoryModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accessories", "accessories", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so unknown
          // keys do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments are evaluated in the order written, so the first absent required key in this
    // list is the one reported; for example, {"existsInPoc":true} fails on articleNumber.
    return MortarFixComputeCartridgeModel(
        existsInPoc = existsInPoc ?: throw Util.missingProperty("existsInPoc", "existsInPoc",
            reader),
        articleNumber = articleNumber ?: throw Util.missingProperty("articleNumber",
            "articleNumber", reader),
        mortarName = mortarName ?: throw Util.missingProperty("mortarName", "mortarName",
            reader),
        articleName = articleName ?: throw Util.missingProperty("articleName", "articleName",
            reader),
        pictureUrl = pictureUrl,
        marketingClaim = marketingClaim,
        cartridgeVolumeML = cartridgeVolumeML ?: throw
            Util.missingProperty("cartridgeVolumeML", "cartridgeVolumeML", reader),
        cartridgeScaleUnits = cartridgeScaleUnits ?: throw
            Util.missingProperty("cartridgeScaleUnits", "cartridgeScaleUnits", reader),
        totalVolumeML = totalVolumeML ?: throw Util.missingProperty("totalVolumeML",
            "totalVolumeML", reader),
        totalVolumeScaleUnits = totalVolumeScaleUnits ?: throw
            Util.missingProperty("totalVolumeScaleUnits", "totalVolumeScaleUnits", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        drillHolesPerCartridge = drillHolesPerCartridge ?: throw
            Util.missingProperty("drillHolesPerCartridge", "drillHolesPerCartridge", reader),
        accessories = accessories ?: throw Util.missingProperty("accessories", "accessories",
            reader)
    )
  }

  /**
   * A null model is rejected here; callers that need to write null must wrap the adapter with
   * nullSafe(), as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: MortarFixComputeCartridgeModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("existsInPoc")
    booleanAdapter.toJson(writer, value_.existsInPoc)
    writer.name("articleNumber")
    stringAdapter.toJson(writer, value_.articleNumber)
    writer.name("mortarName")
    stringAdapter.toJson(writer, value_.mortarName)
    writer.name("articleName")
    stringAdapter.toJson(writer, value_.articleName)
    writer.name("pictureUrl")
    // The nullable adapter passes a null pictureUrl on to the writer instead of rejecting it.
    nullableStringAdapter.toJson(writer, value_.pictureUrl)
    writer.name("marketingClaim")
    nullableStringAdapter.toJson(writer, value_.marketingClaim)
    writer.name("cartridgeVolumeML")
    intAdapter.toJson(writer, value_.cartridgeVolumeML)
    writer.name("cartridgeScaleUnits")
    intAdapter.toJson(writer, value_.cartridgeScaleUnits)
    writer.name("totalVolumeML")
    intAdapter.toJson(writer, value_.totalVolumeML)
    writer.name("totalVolumeScaleUnits")
    intAdapter.toJson(writer, value_.totalVolumeScaleUnits)
    writer.name("amount")
    intAdapter.toJson(writer, value_.amount)
    writer.name("drillHolesPerCartridge")
    doubleAdapter.toJson(writer, value_.drillHolesPerCartridge)
    writer.name("accessories")
    listOfMortarFixComputeCartridgeAccessoryModelAdapter.toJson(writer, value_.accessories)
    writer.endObject()
  }
}
