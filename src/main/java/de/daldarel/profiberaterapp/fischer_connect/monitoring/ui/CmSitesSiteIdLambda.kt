/*
 * Maps a monitoring summary item to its cmSiteSummariesItem.siteId. The result is typed as Any,
 * which is the type Compose lazy list keys take.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem.MonitoringSummaryItem

internal object CmSitesSiteIdLambda : (MonitoringSummaryItem) -> Any {
    override fun invoke(item: MonitoringSummaryItem): Any {
        return item.cmSiteSummariesItem.siteId
    }
}
