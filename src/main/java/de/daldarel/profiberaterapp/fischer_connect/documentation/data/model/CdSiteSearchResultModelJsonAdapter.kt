/*
 * Reads and writes CdSiteSearchResultModel, whose three properties are lists of area, room and
 * firestop-document search items. Each list has its own adapter, which Moshi builds from a
 * parameterized List type, so the element adapters are looked up through the same Moshi instance.
 * All three keys are required and none may be null, while unknown keys are ignored. An empty JSON
 * array is accepted and yields an empty list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CdSiteSearchResultModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdSiteSearchResultModel>() {
  /**
   * Index 0, 1 and 2 here match the when branches in fromJson, so this order must stay in step
   * with them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("areas", "rooms",
      "firestopDocuments")

  /**
   * Types.newParameterizedType builds List<CdGlobalSearchResultAreaItemModel> at runtime, because
   * a generic list type cannot be named with a plain class literal.
   */
  private val listOfCdGlobalSearchResultAreaItemModelAdapter:
      JsonAdapter<List<CdGlobalSearchResultAreaItemModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CdGlobalSearchResultAreaItemModel::class.java), emptySet(), "areas")

  private val listOfCdGlobalSearchResultRoomItemModelAdapter:
      JsonAdapter<List<CdGlobalSearchResultRoomItemModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CdGlobalSearchResultRoomItemModel::class.java), emptySet(), "rooms")

  private val listOfCdGlobalSearchResultFirestopDocumentItemModelAdapter:
      JsonAdapter<List<CdGlobalSearchResultFirestopDocumentItemModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CdGlobalSearchResultFirestopDocumentItemModel::class.java), emptySet(),
            "firestopDocuments")

  /**
   * The capacity 45 is 21 characters for "GeneratedJsonAdapter(", plus 23 for the model name, plus
   * 1 for ')'.
   */
  public override fun toString(): String =
      buildString(45) {
          append("GeneratedJsonAdapter(").append("CdSiteSearchResultModel").append(')') }

  public override fun fromJson(reader: JsonReader): CdSiteSearchResultModel {
    // Each list stays null until its key is read, which lets the constructor call detect absent
    // keys.
    var areas: List<CdGlobalSearchResultAreaItemModel>? = null
    var rooms: List<CdGlobalSearchResultRoomItemModel>? = null
    var firestopDocuments: List<CdGlobalSearchResultFirestopDocumentItemModel>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key that holds JSON null throws an unexpected-null error at once rather than being
      // treated as an empty list.
      when (reader.selectName(options)) {
        0 -> areas = listOfCdGlobalSearchResultAreaItemModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("areas", "areas", reader)
        1 -> rooms = listOfCdGlobalSearchResultRoomItemModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rooms", "rooms", reader)
        2 -> firestopDocuments =
            listOfCdGlobalSearchResultFirestopDocumentItemModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firestopDocuments", "firestopDocuments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // After the object is closed, a key that never appeared (for example "rooms") raises a
    // missing-property error instead of defaulting to an empty list.
    return CdSiteSearchResultModel(
        areas = areas ?: throw Util.missingProperty("areas", "areas", reader),
        rooms = rooms ?: throw Util.missingProperty("rooms", "rooms", reader),
        firestopDocuments = firestopDocuments ?: throw
            Util.missingProperty("firestopDocuments", "firestopDocuments", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CdSiteSearchResultModel?) {
    // Null is rejected here; wrapping the adapter with nullSafe() is the way to write a nullable
    // result.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The lists are written as areas, rooms and firestopDocuments, in that order, and each is
    // delegated to its element-aware list adapter.
    writer.beginObject()
    writer.name("areas")
    listOfCdGlobalSearchResultAreaItemModelAdapter.toJson(writer, value_.areas)
    writer.name("rooms")
    listOfCdGlobalSearchResultRoomItemModelAdapter.toJson(writer, value_.rooms)
    writer.name("firestopDocuments")
    listOfCdGlobalSearchResultFirestopDocumentItemModelAdapter.toJson(writer,
        value_.firestopDocuments)
    writer.endObject()
  }
}
