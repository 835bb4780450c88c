/*
 * Wraps either a documentation summary or a monitoring summary behind one parcelable interface.
 * Callers can read the site id, name, picture, labels, last activity and rights without caring
 * which kind they hold. Each variant parcels only its wrapped source item. Every other property is
 * derived from that item in the class body and marked @IgnoredOnParcel, so it is recomputed when
 * the object is rebuilt from a parcel. The two variants differ in the context used for the picture
 * URL and in how the labels are produced.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel

import android.net.Uri
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Named
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.toLabels
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.util.CMCDContext

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

sealed interface SummaryItem : Named, Parcelable {

    val siteId: SiteId
    override val name: Name
    val sitePictureUrl: Uri
    val hasPicture: HasPicture
    val labels: Labels
    val lastModifiedAt: LastModifiedAt
    val lastModifiedBy: LastModifiedBy

    /**
     * Each variant answers from its wrapped item's role, so rights come from the source summary
     * rather than being stored here.
     */
    fun hasRightTo(right: Right): Boolean

    @Parcelize
    data class DocumentationSummaryItem(
        val cdSiteSummariesItem: CdSiteSummariesItem
    ) : SummaryItem {
        @IgnoredOnParcel
        override val siteId = cdSiteSummariesItem.siteId
        @IgnoredOnParcel
        override val name = cdSiteSummariesItem.name
        /**
         * Builds the picture URL from the site id in the CD context; MonitoringSummaryItem uses CM
         * instead, so the two variants can yield different URLs for the same id.
         */
        @IgnoredOnParcel
        override val sitePictureUrl = cdSiteSummariesItem.siteId.pictureUrl(CMCDContext.CD)
        @IgnoredOnParcel
        override val hasPicture: HasPicture = cdSiteSummariesItem.hasPicture
        /**
         * This variant supplies no labels: all four Labels fields are null.
         */
        @IgnoredOnParcel
        override val labels: Labels = Labels(null, null, null, null)
        /**
         * The last activity value and its author are rewrapped into the shared LastModifiedAt and
         * LastModifiedBy types, so both variants expose them through the same types.
         */
        @IgnoredOnParcel
        override val lastModifiedAt = LastModifiedAt(cdSiteSummariesItem.lastActivityAt.value)
        @IgnoredOnParcel
        override val lastModifiedBy = LastModifiedBy(cdSiteSummariesItem.lastActivityBy.value)
        override fun hasRightTo(right: Right): Boolean = cdSiteSummariesItem.role.hasRightTo(right)
    }

    @Parcelize
    data class MonitoringSummaryItem(
        val cmSiteSummariesItem: CmSiteSummariesItem
    ) : SummaryItem {
        @IgnoredOnParcel
        override val siteId = cmSiteSummariesItem.siteId
        @IgnoredOnParcel
        override val name = cmSiteSummariesItem.name
        @IgnoredOnParcel
        override val sitePictureUrl = cmSiteSummariesItem.siteId.pictureUrl(CMCDContext.CM)
        @IgnoredOnParcel
        override val hasPicture: HasPicture = cmSiteSummariesItem.hasPicture
        /**
         * Unlike the documentation variant, the labels are converted from the monitoring item by
         * toLabels.
         */
        @IgnoredOnParcel
        override val labels: Labels = cmSiteSummariesItem.toLabels()
        @IgnoredOnParcel
        override val lastModifiedAt = LastModifiedAt(cmSiteSummariesItem.lastActivityAt.value)
        @IgnoredOnParcel
        override val lastModifiedBy = LastModifiedBy(cmSiteSummariesItem.lastActivityBy.value)
        override fun hasRightTo(right: Right): Boolean = cmSiteSummariesItem.role.hasRightTo(right)
    }
}
