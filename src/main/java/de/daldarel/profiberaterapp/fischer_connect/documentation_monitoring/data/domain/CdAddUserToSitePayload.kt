/*
 * Pairs an email address with a site role; as a plain class it compares by reference.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.EmailAddress

class CdAddUserToSitePayload(
    val email: EmailAddress,
    val role: CdUserSiteRole
)
