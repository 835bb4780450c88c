/*
 * Reads and writes one summary entry as a flat JSON object of five text fields and one numeric
 * size. One shared string adapter serves every text field, while a separate long adapter handles
 * documentSize. fromJson gathers values into nullable locals in whatever key order the input uses.
 * It then builds the model once the object ends and throws if any key was absent. toJson emits all
 * six keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopEjDocumentSummaryItemModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdFirestopEjDocumentSummaryItemModel>() {
  /**
   * Positions 0 to 5 in this list are the branch numbers in fromJson, so adding or reordering a
   * key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "ejNumber", "name",
      "documentType", "documentSize", "createdBy")

  /**
   * This one adapter is reused for id, ejNumber, name, documentType and createdBy, even though
   * only "id" is passed as the label.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * documentSize is the only numeric field, so it alone goes through the Long adapter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "documentSize")

  override fun toString(): String = "GeneratedJsonAdapter(CdFirestopEjDocumentSummaryItemModel)"

  override fun fromJson(reader: JsonReader): CdFirestopEjDocumentSummaryItemModel {
    var id: String? = null
    var ejNumber: String? = null
    var name: String? = null
    var documentType: String? = null
    // documentSize is held as a nullable Long so that a key that has not been seen yet can be told
    // apart from a real size of 0.
    var documentSize: Long? = null
    var createdBy: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each branch rejects an explicit JSON null with unexpectedNull naming the key, and if a key
      // occurs twice, the later value wins.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> ejNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ejNumber",
            "ejNumber", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> documentType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("documentType", "documentType", reader)
        4 -> documentSize = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("documentSize", "documentSize", reader)
        5 -> createdBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdBy",
            "createdBy", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key's name and value are consumed together, so the reader is left on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the six keys missing from the input leaves its local null and throws missingProperty
    // here. For example, an entry without "createdBy" fails even when the other five keys are
    // present.
    return CdFirestopEjDocumentSummaryItemModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ejNumber = ejNumber ?: throw Util.missingProperty("ejNumber", "ejNumber", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        documentType = documentType ?: throw Util.missingProperty("documentType", "documentType",
            reader),
        documentSize = documentSize ?: throw Util.missingProperty("documentSize", "documentSize",
            reader),
        createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CdFirestopEjDocumentSummaryItemModel?) {
    if (value_ == null) {
      // Writing a null entry is refused; callers that may hold null must wrap this adapter with
      // nullSafe(), as the message says.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output key order is fixed, whatever order the keys had when they were read.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("ejNumber")
    stringAdapter.toJson(writer, value_.ejNumber)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("documentType")
    stringAdapter.toJson(writer, value_.documentType)
    writer.name("documentSize")
    longAdapter.toJson(writer, value_.documentSize)
    writer.name("createdBy")
    stringAdapter.toJson(writer, value_.createdBy)
    writer.endObject()
  }
}
