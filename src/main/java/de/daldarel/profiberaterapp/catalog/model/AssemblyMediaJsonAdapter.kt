/*
 * Reads and writes AssemblyMedia by hand against Moshi's streaming JsonReader and JsonWriter. The
 * "Media" list goes through a list adapter taken from the Moshi instance passed to the
 * constructor, so MediaInfo itself is handled by whatever adapter that instance has for it.
 * Unknown keys are skipped on read.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AssemblyMediaJsonAdapter(moshi: Moshi) : JsonAdapter<AssemblyMedia>() {
    /**
     * Index 0 in selectName matches "Media"; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Media")

    private val nullableListOfMediaInfoAdapter: JsonAdapter<List<MediaInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MediaInfo::class.java),
                    emptySet(), "media")

    override fun toString(): String = "GeneratedJsonAdapter(AssemblyMedia)"

    override fun fromJson(reader: JsonReader): AssemblyMedia {
        // Stays null when the key is absent, which gives AssemblyMedia(null).
        var media: List<MediaInfo>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> media = this.nullableListOfMediaInfoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AssemblyMedia(
                media = media
        )
    }

    override fun toJson(writer: JsonWriter, value_: AssemblyMedia?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even when media is null; the list adapter decides how that null is
        // serialized.
        writer.name("Media")
        this.nullableListOfMediaInfoAdapter.toJson(writer, value_.media)
        writer.endObject()
    }
}
