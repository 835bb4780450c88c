/*
 * Wraps one CdUserSiteRole value in an object of its own.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

class CdSiteUserRolePayload (
    val role: CdUserSiteRole
)
