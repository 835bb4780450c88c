/*
 * Models a page as a sealed family of five subtypes, each holding a title and a list of sections
 * and differing only by its type label. ADAPTER is a Moshi factory that reads the JSON "type"
 * field to pick the subtype when decoding and writes the same label when encoding. The string each
 * subtype passes to the superclass constructor matches its label in ADAPTER.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

sealed class PageModel(
    @Transient private val type: String,
    private val title: String,
    open val sections: List<SectionModel>
) {
    @JsonClass(generateAdapter = false)
    data class AreaPageModel(
        val title: String,
        override val sections: List<SectionModel>
    ) : PageModel("Area", title, sections)

    @JsonClass(generateAdapter = false)
    data class CompletionPageModel(
        val title: String,
        override val sections: List<SectionModel>
    ) : PageModel("Completion", title, sections)

    @JsonClass(generateAdapter = false)
    data class ProtocolPageModel(
        val title: String,
        override val sections: List<SectionModel>
    ) : PageModel("ProtocolBody", title, sections)

    @JsonClass(generateAdapter = false)
    data class SitePageModel(
        val title: String,
        override val sections: List<SectionModel>
    ) : PageModel("ConstructionSite", title, sections)

    @JsonClass(generateAdapter = false)
    data class TabularDataPageModel(
        val title: String,
        override val sections: List<SectionModel>
    ) : PageModel("TabularData", title, sections)

    companion object {

        /**
         * Only affects decoding once it is added to the Moshi builder; with no fallback set, a
         * "type" value not listed here fails to decode. A new subtype needs both an entry here and
         * a matching constructor label.
         */
        @JvmField
        val ADAPTER: PolymorphicJsonAdapterFactory<PageModel> =
            PolymorphicJsonAdapterFactory
                .of(PageModel::class.java, "type")
                .withSubtype(AreaPageModel::class.java, "Area")
                .withSubtype(CompletionPageModel::class.java, "Completion")
                .withSubtype(ProtocolPageModel::class.java, "ProtocolBody")
                .withSubtype(SitePageModel::class.java, "ConstructionSite")
                .withSubtype(TabularDataPageModel::class.java, "TabularData")
    }
}
