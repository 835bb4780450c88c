/*
 * Describes one user on a site: user id, email address, site role, and who last changed the entry
 * and when. The name is nullable, so readers must handle a user without one.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.EmailAddress
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UserId

import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy

class CdSiteUsersItem(
    val userId: UserId,
    val emailAddress: EmailAddress,
    val name: Name?,
    val role: CdUserSiteRole,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt
)
