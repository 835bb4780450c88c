/*
 * Defines the read-only properties every area list entry exposes: its identifier, who changed it
 * last and when, its name, its labels and an optional plan reference, each as a domain type.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId

interface AreaListItem{
    val id: AreaId
    val lastModifiedAt: LastModifiedAt
    val lastModifiedBy: LastModifiedBy
    val name: Name
    val labels: Labels
    /**
     * Nullable, so an area may have no plan linked, and code reading it must handle null.
     */
    val planId: PlanId?
}
