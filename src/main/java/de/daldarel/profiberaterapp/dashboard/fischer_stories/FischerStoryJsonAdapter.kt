/*
 * Converts FischerStory to and from JSON one field at a time. fromJson matches each key against a
 * fixed name table, decodes its value with one of three delegate adapters, and builds the story
 * only after the object closes. toJson writes the seven fields in a fixed order. Every field is
 * required, so a JSON null or an absent key raises an error and no default is used.
 */
package de.daldarel.profiberaterapp.dashboard.fischer_stories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FischerStoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FischerStory>() {

    /**
     * The order of these names sets the indexes that selectName returns, and the when branches in
     * fromJson depend on those indexes, so inserting or reordering a name shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "createdAt", "id", "preview", "tags", "thumbnail", "title",
        "url"
    )

    /**
     * Delegates are fetched once per adapter from the shared Moshi, so adapters registered there
     * for these types also apply here.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(),
        "createdAt"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "id"
    )

    /**
     * Built as a parameterized List of String so that Moshi chooses its collection adapter.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ), emptySet(),
        "tags"
    )

    override fun toString(): String = "GeneratedJsonAdapter(FischerStory)"

    override fun fromJson(reader: JsonReader): FischerStory {
        // Each field starts as null, so a null after the loop means the key never appeared, which
        // keeps missing keys apart from explicit JSON nulls.
        var createdAt: Long? = null
        var id: String? = null
        var preview: String? = null
        var tags: List<String>? = null
        var thumbnail: String? = null
        var title: String? = null
        var url: String? = null

        return reader.run {
            beginObject()
            while (hasNext()) {
                // An unknown key yields -1, and its name and value are skipped so that extra
                // fields do not stop decoding.
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    // A JSON null for a required field throws at once. If a key repeats, the later
                    // value overwrites the earlier one.
                    0 -> createdAt =
                        longAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                            "createdAt", "createdAt",
                            this
                        )
                    1 -> id = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "id",
                        "id", this
                    )
                    2 -> preview =
                        stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                            "preview", "preview",
                            this
                        )
                    3 -> tags = listOfStringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull(
                            "tags", "tags",
                            this
                        )
                    4 -> thumbnail =
                        stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                            "thumbnail", "thumbnail",
                            this
                        )
                    5 -> title = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "title",
                        "title", this
                    )
                    6 -> url = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("url", "url",
                        this
                    )
                }
            }
            endObject()
            // For example, an object with six keys but no url reaches this point with url still
            // null and fails with a missing-property error naming url.
            return FischerStory(createdAt ?: throw Util.missingProperty("createdAt", "createdAt", this),
                id ?: throw Util.missingProperty("id", "id", this),
                preview ?: throw Util.missingProperty("preview", "preview", this),
                tags ?: throw Util.missingProperty("tags", "tags", this),
                thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", this),
                title ?: throw Util.missingProperty("title", "title", this),
                url ?: throw Util.missingProperty("url", "url", this))
        }
    }

    override fun toJson(writer: JsonWriter, value_: FischerStory?) {
        // Null is rejected explicitly because this adapter is not null-safe, and nullable values
        // need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("preview")
        stringAdapter.toJson(writer, value_.preview)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value_.tags)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
