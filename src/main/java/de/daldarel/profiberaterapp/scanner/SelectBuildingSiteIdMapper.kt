/*
 * Takes the siteId from a site summary item. The mapping is pure and reads no other field.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId

private object SelectBuildingSiteIdMapper : (CmSiteSummariesItem) -> SiteId {
    override operator fun invoke(item: CmSiteSummariesItem) = item.siteId
}
