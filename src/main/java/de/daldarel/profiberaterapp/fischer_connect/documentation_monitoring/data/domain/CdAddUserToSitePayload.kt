package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

/**
 * This is not a data class, so equals compares identity. Unlike the value types above, it is not
 * Parcelable.
 */
class CdAddUserToSitePayload(
    val email: Email,
    val role: CdUserSiteRole
)
