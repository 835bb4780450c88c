/*
 * Answers whether the current site role may edit plans, reading the role's EditPlan right on every
 * call instead of caching it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole

internal class OverviewCanEditPlan(
    private val siteRole: CmcdSiteRole,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return siteRole.hasRightTo(Right.EditPlan)
    }
}
