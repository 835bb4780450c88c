/*
 * Lists the four roles a user can hold on a site, exposed through HasAsEnumValue.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue

enum class CdUserSiteRole: HasAsEnumValue {
    OFFICE,
    EMPLOYEE,
    AUDITOR,
    FALLBACK
}
