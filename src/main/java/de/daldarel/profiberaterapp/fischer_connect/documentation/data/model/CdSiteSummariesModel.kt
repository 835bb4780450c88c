package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

/**
 * Both properties are required. A missing or null value fails parsing.
 */
@JsonClass(generateAdapter = true)
class CdSiteSummariesModel(

    /**
     * The global role of the user.
     */
    val globalUserRole: String,

    /**
     * The site summaries of the user.
     */
    val sites: List<CdSiteSummariesItemModel>
)
