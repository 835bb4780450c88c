/*
 * Wraps sites, areas, protocols, firestop labels, generic content, signature pages and test data
 * in one sealed Parcelable hierarchy, so the UI can treat each of them as an ordered list of Page
 * plus a PageableInfo. Most wrappers derive pages from the object they hold, and withPages swaps
 * pages by copying that inner object. PageableInfo carries the identifiers and builds server Uris
 * under a shared base path.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Area
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.FirestopLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ObjectId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Page
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Product
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Protocol
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Site
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Because the class is sealed, the when in withPages must cover every subclass, so a new subclass
 * does not compile until it gets a branch there.
 */
sealed class Pageable : Parcelable {

    abstract val pageableInfo: PageableInfo
    abstract val pages: List<Page>

    @Parcelize
    data class PageableSite(val site: Site, override val pageableInfo: PageableInfo.Site) : Pageable() {
        // The pages property is skipped when parceling and its initializer runs again in the
        // constructor after unparceling. It is read once from site.pages, so new pages only appear
        // through a copy, which is what withPages does.
        @IgnoredOnParcel
        override val pages: List<Page> = site.pages
    }

    @Parcelize
    data class PageableArea(val area: Area, override val pageableInfo: PageableInfo.Area) : Pageable() {
        @IgnoredOnParcel
        override val pages: List<Page> = area.pages
    }

    @Parcelize
    data class PageableProtocol(val protocol: Protocol, override val pageableInfo: PageableInfo.Protocol) : Pageable() {
        @IgnoredOnParcel
        override val pages: List<Page> = protocol.pages
    }

    /**
     * Unlike the other domain wrappers, this one accepts any PageableInfo subtype rather than a
     * specific one.
     */
    @Parcelize
    data class PageableFirestopLabel(val firestopLabel: FirestopLabel, override val pageableInfo: PageableInfo) :
        Pageable() {
        // A firestop label is shown as a single page.
        @IgnoredOnParcel
        override val pages: List<Page> = listOf(Page.ProtocolPage(firestopLabel.title, firestopLabel.sections))
    }

    /**
     * Lets any type that implements HasPages be paged without adding a new subclass.
     */
    @Parcelize
    data class PageableContent(val hasPages: HasPages, override val pageableInfo: PageableInfo) : Pageable() {
        @IgnoredOnParcel
        override val pages: List<Page> = hasPages.pages
    }

    /**
     * There is no wrapped object here, so the pages themselves are parceled and withPages replaces
     * them directly.
     */
    @Parcelize
    data class PageableSignature(override val pages: List<Page>, override val pageableInfo: PageableInfo.Protocol) :
        Pageable()

    @Parcelize
    data class TestData(
        override val pages: List<Page>,
        override val pageableInfo: PageableInfo
    ) : Pageable()

    // Returns a copy of this pageable carrying the given pages; a firestop label only takes the first page's contents.
    fun withPages(pages: ArrayList<Page>): Pageable = when (this) {
        is PageableProtocol -> this.copy(protocol = this.protocol.copy(pages = pages))
        is PageableSite -> this.copy(site = this.site.copy(pages = pages))
        is PageableSignature -> this.copy(pages = pages)
        is TestData -> this.copy(pages = pages)
        is PageableArea -> this.copy(area = this.area.copy(pages = pages))
        is PageableFirestopLabel -> this.copy(firestopLabel = firestopLabel.copy(sections = pages.first().sections))
        is PageableContent -> this.copy(hasPages = hasPages.copy(pages = pages))
    }

    interface HasPages : Parcelable {
        /**
         * withPages relies on this returning a new HasPages whose pages are exactly the given
         * list.
         */
        fun copy(pages: List<Page>): HasPages

        val pages: List<Page>
    }

    /**
     * The id passed up differs by subtype: Site and Content pass the site id, Area passes the area
     * id, Protocol passes the protocol number and FirestopLabel passes the firestop number.
     */
    sealed class PageableInfo(val id: ObjectId) : Parcelable {
        @Parcelize
        data class Site(val siteId: SiteId) : PageableInfo(siteId) {
            override fun buildUri(id: String): Uri =
                Uri.withAppendedPath(profiberaterBaseUrl, "fc/sites/$id/picture?v=106")
        }

        @Parcelize
        data class Area(val siteId: SiteId, val areaId: AreaId) : PageableInfo(areaId) {
            /**
             * For site 7 and area 3, this appends fc/sites/7/areas/3 to the base Uri.
             */
            override fun buildUri(id: String): Uri =
                Uri.withAppendedPath(profiberaterBaseUrl, "fc/sites/${siteId.value}/areas/${areaId.value}")
        }

        @Parcelize
        data class Protocol(
            val siteId: SiteId,
            val areaId: AreaId,
            val protocolNumber: ProtocolNumber,
            val product: Product? = null
        ) : PageableInfo(protocolNumber) {
            /**
             * Adds the id as a segment under the protocol's parameter path and ends in picture.
             * buildParameterPdfUri uses the same path but ends in pdf.
             */
            fun buildParameterPictureUri(id: String): Uri =
                Uri.withAppendedPath(
                    profiberaterBaseUrl,
                    "fc/sites/${siteId.value}/areas/${areaId.value}/protocols/${protocolNumber.value}/parameter/$id/picture"
                )

            fun buildParameterPdfUri(id: String): Uri =
                Uri.withAppendedPath(
                    profiberaterBaseUrl,
                    "fc/sites/${siteId.value}/areas/${areaId.value}/protocols/${protocolNumber.value}/parameter/$id/pdf"
                )

            /**
             * For the name report, site 7, area 3 and protocol 12, this returns report_7_3_12.
             */
            fun makeDisplayName(displayName: String) =
                "${displayName}_${siteId.value}_${areaId.value}_${protocolNumber.value}"

            override fun buildUri(id: String): Uri =
                Uri.withAppendedPath(
                    profiberaterBaseUrl,
                    "fc/sites/${siteId.value}/areas/${areaId.value}/protocols/${protocolNumber.value}/pictures/$id"
                )

            /**
             * Puts the id under the protocol's signature segment. buildUri uses pictures in that
             * place instead.
             */
            fun buildSignatureUri(id: String): Uri =
                Uri.withAppendedPath(
                    profiberaterBaseUrl,
                    "fc/sites/${siteId.value}/areas/${areaId.value}/protocols/${protocolNumber.value}/signature/$id"
                )
        }

        @Parcelize
        data class FirestopLabel(val siteId: SiteId, val areaId: AreaId, val firestopNumber: PoiNumber.FireStop) :
            PageableInfo(firestopNumber) {
            override fun buildUri(id: String): Uri =
                Uri.parse("https://services.vendor.example/profiapp/v1/fc/sites/${siteId.value}/areas/${areaId.value}/firestopLabels/${firestopNumber.value}/picture")

            /**
             * Appends the id directly after the firestop number in the firestop label path.
             */
            fun buildItemUri(id: String): Uri =
                Uri.withAppendedPath(
                    profiberaterBaseUrl,
                    "fc/sites/${siteId.value}/areas/${areaId.value}/firestopLabels/${firestopNumber.value}/$id"
                )

        }

        @Parcelize
        data class Content(val siteId: SiteId, val areaId: AreaId) : PageableInfo(siteId) {
            override fun buildUri(id: String): Uri {
                TODO("Not yet implemented")
            }

        }

        /**
         * This is an instance property of the sealed base, so each PageableInfo parses it when it
         * is built. It is not a constructor parameter, so it is not parceled.
         */
        val profiberaterBaseUrl: Uri = Uri.parse("https://services.vendor.example/profiapp/v1/")

        /**
         * Each subtype maps a resource id to a Uri built from its own identifiers.
         */
        abstract fun buildUri(id: String): Uri
    }
}
