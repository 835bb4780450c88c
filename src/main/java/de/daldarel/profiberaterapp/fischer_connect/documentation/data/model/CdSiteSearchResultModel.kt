package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

/**
 * Data model for result of a site search of the CD API.
 */
@JsonClass(generateAdapter = true)
public class CdSiteSearchResultModel(
  public val areas: List<CdGlobalSearchResultAreaItemModel>,
  public val rooms: List<CdGlobalSearchResultRoomItemModel>,
  public val firestopDocuments: List<CdGlobalSearchResultFirestopDocumentItemModel>
)
