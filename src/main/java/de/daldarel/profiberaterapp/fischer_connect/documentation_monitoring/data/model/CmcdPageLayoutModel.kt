package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

/**
 * A whole template layout: its version, titles, product and pages.
 */
class CmcdPageLayoutModel(
    val version: Int,
    val title: String,
    val subTitle: String?,
    val product: String?,
    val pages: List<CmcdPageModel>
)
