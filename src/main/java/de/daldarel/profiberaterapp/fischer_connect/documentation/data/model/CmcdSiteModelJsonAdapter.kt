/*
 * Converts a CmcdSiteModel to and from a JSON object with Moshi. fromJson reads each name, maps it
 * through the options table to a slot, and keeps values in nullable locals. It then builds the
 * model, throwing if any field other than siteAddress is missing. toJson writes all six names in a
 * fixed order. The delegate adapters come from the Moshi instance once, at construction, and
 * stringAdapter serves siteId, name and role alike.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionModel

internal class CmcdSiteModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmcdSiteModel>() {
  /**
   * The position of each name here is the index selectName returns in fromJson, 0 for siteId up to
   * 5 for role, so reordering this list sends values into the wrong locals.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("siteId", "name", "sections",
      "siteAddress", "hasPicture", "role")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "siteId")

  private val listOfCmcdSectionModelAdapter: JsonAdapter<List<CmcdSectionModel>> =
      moshi.adapter<List<CmcdSectionModel>>(Types.newParameterizedType(List::class.java,
      CmcdSectionModel::class.java), emptySet(), "sections")

  /**
   * This is the only delegate whose result may be null, so a JSON null or an absent siteAddress
   * both produce a model with a null address.
   */
  private val nullableCmcdSiteAddressModelAdapter: JsonAdapter<CmcdSiteAddressModel?> =
      moshi.adapter<CmcdSiteAddressModel?>(CmcdSiteAddressModel::class.java, emptySet(),
      "siteAddress")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "hasPicture")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CmcdSiteModel").append(')') }

  override fun fromJson(reader: JsonReader): CmcdSiteModel {
    // A local still null after the loop means its key never appeared, because an explicit JSON
    // null for a required field has already thrown inside the loop.
    var siteId: String? = null
    var name: String? = null
    var sections: List<CmcdSectionModel>? = null
    var siteAddress: CmcdSiteAddressModel? = null
    var hasPicture: Boolean? = null
    var role: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Names not in options give -1; skipping both the name and its value keeps the reader at the
      // next entry, so extra fields are ignored.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // If a key appears twice, the later value overwrites the earlier one.
        0 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId",
            "siteId", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> sections = listOfCmcdSectionModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sections", "sections", reader)
        3 -> siteAddress = nullableCmcdSiteAddressModelAdapter.fromJson(reader)
        4 -> hasPicture = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasPicture",
            "hasPicture", reader)
        5 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
            reader)
      }
    }
    reader.endObject()
    // Checks run in constructor order, so for {"siteId":"a","name":"b"} the first failure is
    // missingProperty for sections.
    return CmcdSiteModel(
        siteId = siteId ?: throw Util.missingProperty("siteId", "siteId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        sections = sections ?: throw Util.missingProperty("sections", "sections", reader),
        siteAddress = siteAddress,
        hasPicture = hasPicture ?: throw Util.missingProperty("hasPicture", "hasPicture", reader),
        role = role ?: throw Util.missingProperty("role", "role", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmcdSiteModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("siteId")
    stringAdapter.toJson(writer, value_.siteId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("sections")
    listOfCmcdSectionModelAdapter.toJson(writer, value_.sections)
    // siteAddress is always named, but a JsonWriter that does not serialize nulls drops the name
    // together with a null value.
    writer.name("siteAddress")
    nullableCmcdSiteAddressModelAdapter.toJson(writer, value_.siteAddress)
    writer.name("hasPicture")
    booleanAdapter.toJson(writer, value_.hasPicture)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.endObject()
  }
}
