/*
 * Bundles global search results into four typed lists: sites, areas, rooms and firestop documents.
 * The type declares each list as non-null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdGlobalSearchResultModel(
  val sites: List<CdGlobalSearchResultSiteItemModel>,
  val areas: List<CdGlobalSearchResultAreaItemModel>,
  val rooms: List<CdGlobalSearchResultRoomItemModel>,
  val firestopDocuments: List<CdGlobalSearchResultFirestopDocumentItemModel>,
)
