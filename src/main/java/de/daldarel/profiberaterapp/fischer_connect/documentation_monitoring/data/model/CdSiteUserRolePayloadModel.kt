/*
 * Request body carrying one site user role as a plain string.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

class CdSiteUserRolePayloadModel(val role: String)
