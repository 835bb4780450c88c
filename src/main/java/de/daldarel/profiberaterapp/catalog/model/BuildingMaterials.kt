/*
 * Holds an HTML fragment and lazily parses it with Jsoup into a title plus a set of named lists.
 * The first div's text becomes the title; that div is then removed and the rest of the document is
 * handed to NamedLists.parse. If the html, the title or the parsed lists come out empty, content
 * is null. Adapter reads and writes only the raw html under the "html" key.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import de.daldarel.profiberaterapp.util.moshi.moshi

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.jsoup.Jsoup

@Parcelize
data class BuildingMaterials(private val html: String?): Parcelable {

    /**
     * Computed once on first access and not parceled, so an unparcelled copy parses the html
     * again.
     */
    @IgnoredOnParcel
    val content: Content? by lazy {
        if(html.isNullOrBlank()) return@lazy null

        val doc = Jsoup.parse(html)

        // The first div holds the title; the remaining document holds the lists
        val titleElement = doc.selectFirst("div")
        val title = titleElement?.text()
        if(title.isNullOrBlank()) return@lazy null
        // Removed so the title text is not parsed again as part of the lists.
        titleElement?.remove()
        val items = NamedLists.parse(doc)
        if(items.isNullOrEmpty()) return@lazy null

        Content(title, items)
    }

    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Content(
            val name: String,
            val items: List<NamedLists.Content>,
    ): Parcelable

    object Adapter {

        @FromJson
        fun fromJson(reader: JsonReader): BuildingMaterials {
            var html: String? = null
            reader.beginObject()

            while(reader.hasNext())
                when(reader.selectName(options)) {
                    // An explicit JSON null for html throws, while a missing key leaves html null.
                    0 -> html = adHtml.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                }

            reader.endObject()

            return BuildingMaterials(html)
        }
        @ToJson
        fun toJson(writer: JsonWriter, value: BuildingMaterials) {
            writer.beginObject()
            writer.name("html"); adHtml.toJson(writer, value.html)
            writer.endObject()
        }

        /**
         * Initialized together with the object itself, before fromJson or toJson can run.
         */
        private val options = JsonReader.Options.of("html")
        private val adHtml = moshi.adapter<String?>(String::class.java, setOf(), "html")
    }
}
