package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy

/**
 * Not a data class, so equality compares identity, not field values.
 */
class CdSiteUsersItem(
    val id: UserId,
    val email: Email,
    val name: UserName,
    val role: CdUserSiteRole,
    val modifiedBy: LastModifiedBy,
    val modifiedAt: LastModifiedAt
)
