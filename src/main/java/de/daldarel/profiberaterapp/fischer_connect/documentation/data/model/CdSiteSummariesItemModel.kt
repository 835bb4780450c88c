package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

/**
 * API Response / datenmodel for a site summary of the CD API.
 */
@JsonClass(generateAdapter = true)
public class CdSiteSummariesItemModel(
    public val siteId: String,
    public val name: String,
    public val siteAddress: CmcdSiteAddressModel?,
    public val hasPicture: Boolean,
    public val firestopInitial: Int,
    public val firestopInstalled: Int,
    public val firestopChecked: Int,
    public val role: String,
    public val lastActivityAt: Long,
    public val lastActivityBy: String
)
