/*
 * Wraps a list of site user entries; nothing prevents an empty list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

class CdSiteUsers (
    val users: List<CdSiteUsersItem>
)
