package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import java.util.Date

/**
 * Fields every area row in a documentation list must provide.
 */
interface AreaListItem{
    val id: String
    val lastModifiedAt: Date
    val lastModifiedBy: String
    val name: String
    val labels: Labels
    val planId: String
}
