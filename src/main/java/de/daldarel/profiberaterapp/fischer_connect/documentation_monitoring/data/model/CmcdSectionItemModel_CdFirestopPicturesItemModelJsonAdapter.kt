/*
 * Converts one JSON object to and from a CdFirestopPicturesItemModel with Moshi. fromJson matches
 * each key against a fixed option list and fills one local per property through delegate adapters.
 * It skips unknown keys. Only after the closing brace does it check that id, displayName,
 * maxPictures and pictureType arrived. toJson writes all nine keys back in one fixed order, and
 * both directions map the JSON key "values" to the model's values property.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdFirestopPicturesItemModel

class CmcdSectionItemModel_CdFirestopPicturesItemModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopPicturesItemModel>() {
    override fun toString(): String = buildString(70) {
        append("GeneratedJsonAdapter(").append("CmcdSectionItemModel.CdFirestopPicturesItemModel").append(')')
    }

    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson; reordering would send a value into the wrong local.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "dependsOn", "showForValues", "hideForValues", "displayName", "maxPictures",
        "pictureType", "values", "timestamps",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Resolves the same String adapter as stringAdapter; the only difference is that fromJson
     * keeps its null result here instead of rejecting it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "dependsOn")

    /**
     * Shared by showForValues, hideForValues and values.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "showForValues")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "maxPictures")

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "timestamps")

    override fun fromJson(reader: JsonReader): CdFirestopPicturesItemModel {
        // A local still null after the loop means its key never appeared; a key repeated in the
        // input overwrites the earlier value.
        var id: String? = null
        var dependsOn: String? = null
        var showForValues: List<String>? = null
        var hideForValues: List<String>? = null
        var displayName: String? = null
        var maxPictures: Int? = null
        var pictureType: String? = null
        var expectedValues: List<String>? = null
        var timestamps: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Discards a key that is not in options together with its whole value, nested
                    // content included.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required key fails here with unexpectedNull, while
                // an absent key fails only at construction with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> dependsOn = nullableStringAdapter.fromJson(reader)
                2 -> showForValues = nullableListOfStringAdapter.fromJson(reader)
                3 -> hideForValues = nullableListOfStringAdapter.fromJson(reader)
                4 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                5 -> maxPictures = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxPictures", "maxPictures", reader)
                6 -> pictureType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pictureType", "pictureType", reader)
                7 -> expectedValues = nullableListOfStringAdapter.fromJson(reader)
                8 -> timestamps = nullableListOfLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"id":"a","displayName":"b","pictureType":"c"} reaches here with maxPictures
        // null and throws missingProperty for it, while unset optional lists pass through as null.
        return CdFirestopPicturesItemModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            dependsOn = dependsOn,
            showForValues = showForValues,
            hideForValues = hideForValues,
            displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
            maxPictures = maxPictures ?: throw Util.missingProperty("maxPictures", "maxPictures", reader),
            pictureType = pictureType ?: throw Util.missingProperty("pictureType", "pictureType", reader),
            values = expectedValues,
            timestamps = timestamps,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopPicturesItemModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Optional keys are written too; the writer's serializeNulls setting decides whether a
        // null value appears as null or is dropped.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("dependsOn")
        nullableStringAdapter.toJson(writer, value_.dependsOn)
        writer.name("showForValues")
        nullableListOfStringAdapter.toJson(writer, value_.showForValues)
        writer.name("hideForValues")
        nullableListOfStringAdapter.toJson(writer, value_.hideForValues)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("maxPictures")
        intAdapter.toJson(writer, value_.maxPictures)
        writer.name("pictureType")
        stringAdapter.toJson(writer, value_.pictureType)
        writer.name("values")
        nullableListOfStringAdapter.toJson(writer, value_.values)
        writer.name("timestamps")
        nullableListOfLongAdapter.toJson(writer, value_.timestamps)
        writer.endObject()
    }
}
