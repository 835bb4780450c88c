/*
 * Converts between CategoryResponse.Dto and a JSON object with the capitalized keys CategoryId,
 * TextList, ChildCategories, CategoryPath and Facets. fromJson walks the object one key at a time.
 * It maps each name to an index through the options table and passes the value to a delegate
 * adapter built from the Moshi instance at construction. toJson writes the same five keys in the
 * same order through those adapters. CategoryId is the only required field, and the four list
 * fields may be absent or null.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.catalog.model.FacetHead
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse.Dto
import de.daldarel.profiberaterapp.util.moshi.adapters.TextListEntry

class CategoryResponse_DtoJsonAdapter(moshi: Moshi) : JsonAdapter<Dto>() {
    /**
     * selectName returns the position of a key in this list, and the branches in fromJson are
     * numbered to match, so reordering the names means renumbering the branches.
     */
    private val options: Options = Options.of("CategoryId", "TextList", "ChildCategories", "CategoryPath",
        "Facets")

    /**
     * The rule that CategoryId must not be null is enforced in fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "categoryId")

    private val nullableListOfTextListEntryAdapter: JsonAdapter<List<TextListEntry>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TextListEntry::class.java), emptySet(),
            "textList")

    /**
     * ChildCategories and CategoryPath share this adapter because both are lists of strings.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java, String::class.java), emptySet(), "childCategories")

    private val nullableListOfFacetHeadAdapter: JsonAdapter<List<FacetHead>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FacetHead::class.java), emptySet(), "facets")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CategoryResponse.Dto").append(')')
    }

    override fun fromJson(reader: JsonReader): Dto {
        // Each local stays null until its key is seen, so the return step can reject a missing
        // CategoryId and leave missing lists as null.
        var categoryId: String? = null
        var textList: List<TextListEntry>? = null
        var childCategories: List<String>? = null
        var categoryPath: List<String>? = null
        var facets: List<FacetHead>? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, since each branch just reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here through unexpectedNull, while an absent key
                // fails later through missingProperty.
                0 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
                    "CategoryId", reader)
                1 -> textList = nullableListOfTextListEntryAdapter.fromJson(reader)
                2 -> childCategories = nullableListOfStringAdapter.fromJson(reader)
                3 -> categoryPath = nullableListOfStringAdapter.fromJson(reader)
                4 -> facets = nullableListOfFacetHeadAdapter.fromJson(reader)
                -1 -> {
                    // selectName gives -1 for unknown keys, and both the name and the value are
                    // skipped, so extra fields in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Dto(
            categoryId = categoryId ?: throw Util.missingProperty("categoryId", "CategoryId", reader),
            textList = textList,
            childCategories = childCategories,
            categoryPath = categoryPath,
            facets = facets
        )
    }

    override fun toJson(writer: JsonWriter, value_: Dto?) {
        // Writing a null Dto needs this adapter wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("CategoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("TextList")
        nullableListOfTextListEntryAdapter.toJson(writer, value_.textList)
        writer.name("ChildCategories")
        nullableListOfStringAdapter.toJson(writer, value_.childCategories)
        writer.name("CategoryPath")
        nullableListOfStringAdapter.toJson(writer, value_.categoryPath)
        writer.name("Facets")
        nullableListOfFacetHeadAdapter.toJson(writer, value_.facets)
        writer.endObject()
    }
}
