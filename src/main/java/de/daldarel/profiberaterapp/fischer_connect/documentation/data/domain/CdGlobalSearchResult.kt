/*
 * Groups global search hits by kind into four lists and exposes their combined count, with None as
 * the shared empty result.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class CdGlobalSearchResult(
    val sites: List<CdGlobalSearchResultSiteItem>,
    val areas: List<CdGlobalSearchResultAreaItem>,
    val rooms: List<CdGlobalSearchResultRoomItem>,
    val firestopDocuments: List<CdGlobalSearchResultFirestopDocumentItem>
) : Parcelable {

    // Derived from the lists, so it is not written to the parcel
    @IgnoredOnParcel
    val totalResults = sites.size + areas.size + rooms.size + firestopDocuments.size

    companion object {
        /**
         * Shared empty result whose totalResults is 0; for comparison, 2 sites and 3 rooms with no
         * areas or documents would give 5.
         */
        val None = CdGlobalSearchResult(
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList()
        )
    }
}
