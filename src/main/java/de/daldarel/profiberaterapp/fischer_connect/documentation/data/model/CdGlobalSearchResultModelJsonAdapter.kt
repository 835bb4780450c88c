/*
 * Converts a global search result between JSON and CdGlobalSearchResultModel, which holds four
 * lists: sites, areas, rooms and firestop documents. The constructor asks Moshi for one list
 * adapter per key, and fromJson and toJson hand each list's elements to those adapters. fromJson
 * walks the object and collects the four lists into local nullable variables. It builds the model
 * only when all four are present, while toJson writes the same four keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("RedundantVisibilityModifier", "FunctionName")
public class CdGlobalSearchResultModelJsonAdapter(moshi: Moshi) : JsonAdapter<CdGlobalSearchResultModel>() {

    /**
     * Key order fixes the indices that selectName returns in fromJson, so 0 is sites and 3 is
     * firestopDocuments; reordering here needs the same change in the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("sites", "areas", "rooms", "firestopDocuments")

    /**
     * MutableList::class.java is java.util.List, so Moshi returns a collection adapter that passes
     * each element to the site item adapter; the last argument names the field in Moshi's error
     * messages.
     */
    private val listOfCdGlobalSearchResultSiteItemModelAdapter: JsonAdapter<List<CdGlobalSearchResultSiteItemModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                CdGlobalSearchResultSiteItemModel::class.java
            ),
            emptySet(),
            "sites"
        )

    private val listOfCdGlobalSearchResultAreaItemModelAdapter: JsonAdapter<List<CdGlobalSearchResultAreaItemModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                CdGlobalSearchResultAreaItemModel::class.java
            ),
            emptySet(),
            "areas"
        )

    private val listOfCdGlobalSearchResultRoomItemModelAdapter: JsonAdapter<List<CdGlobalSearchResultRoomItemModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                CdGlobalSearchResultRoomItemModel::class.java
            ),
            emptySet(),
            "rooms"
        )

    private val listOfCdGlobalSearchResultFirestopDocumentItemModelAdapter: JsonAdapter<List<CdGlobalSearchResultFirestopDocumentItemModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                CdGlobalSearchResultFirestopDocumentItemModel::class.java
            ),
            emptySet(),
            "firestopDocuments"
        )

    /**
     * Capacity 47 is the exact length of the result: 20 for GeneratedJsonAdapter, 2 for the
     * parentheses and 25 for the model name.
     */
    override fun toString(): String =
        StringBuilder(47).append("GeneratedJsonAdapter")
            .append("(").append("CdGlobalSearchResultModel").append(")")
            .toString()

    override fun fromJson(reader: JsonReader): CdGlobalSearchResultModel {
        var sites: List<CdGlobalSearchResultSiteItemModel>? = null
        var areas: List<CdGlobalSearchResultAreaItemModel>? = null
        var rooms: List<CdGlobalSearchResultRoomItemModel>? = null
        var firestopDocuments: List<CdGlobalSearchResultFirestopDocumentItemModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and a key outside options yields -1.
            when (reader.selectName(options)) {
                // An explicit JSON null for a list fails here at once with a JsonDataException,
                // instead of leaving the variable null.
                0 -> sites = listOfCdGlobalSearchResultSiteItemModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sites", "sites", reader)

                1 -> areas = listOfCdGlobalSearchResultAreaItemModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("areas", "areas", reader)

                2 -> rooms = listOfCdGlobalSearchResultRoomItemModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rooms", "rooms", reader)

                3 -> firestopDocuments =
                    listOfCdGlobalSearchResultFirestopDocumentItemModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "firestopDocuments",
                            "firestopDocuments",
                            reader
                        )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its variable null, and missingProperty then throws, so a payload
        // such as {"sites": []} fails on areas before any model is built.
        return CdGlobalSearchResultModel(
            sites = sites ?: throw Util.missingProperty("sites", "sites", reader),
            areas = areas ?: throw Util.missingProperty("areas", "areas", reader),
            rooms = rooms ?: throw Util.missingProperty("rooms", "rooms", reader),
            firestopDocuments = firestopDocuments
                ?: throw Util.missingProperty("firestopDocuments", "firestopDocuments", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CdGlobalSearchResultModel?) {
        // This adapter cannot write a null model; callers that may hold null must use its
        // nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sites")
        listOfCdGlobalSearchResultSiteItemModelAdapter.toJson(writer, value.sites)
        writer.name("areas")
        listOfCdGlobalSearchResultAreaItemModelAdapter.toJson(writer, value.areas)
        writer.name("rooms")
        listOfCdGlobalSearchResultRoomItemModelAdapter.toJson(writer, value.rooms)
        writer.name("firestopDocuments")
        listOfCdGlobalSearchResultFirestopDocumentItemModelAdapter.toJson(
            writer,
            value.firestopDocuments
        )
        writer.endObject()
    }
}
