/*
 * Builds a lambda that checks, each time it runs, whether the role holds the EditPlan right.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole

internal fun overviewEditRightCheck(siteRole: CmcdSiteRole): () -> Boolean = {
  siteRole.hasRightTo(Right.EditPlan)
}
