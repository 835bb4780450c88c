/*
 * Converts site-user models into domain objects, and a role payload back into a model. Each user
 * item's raw id, email, modifier and timestamp are wrapped in domain value types. Its role string
 * is matched to a CdUserSiteRole constant by name. toModel writes the role back as that same
 * constant name, so role strings round-trip between both directions.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers

import de.daldarel.profiberaterapp.fischer_connect.data.domain.EmailAddress
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UserId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdSiteUserRolePayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdSiteUsers
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdSiteUsersItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdUserSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdSiteUserRolePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdSiteUsersItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdSiteUsersModel
import de.pelnora.common.util.DebugLog

fun CdSiteUsersModel.toDomain() = CdSiteUsers(
    users = users.map { item -> item.toDomain() }
)

/**
 * The name stays null when absent rather than becoming an empty Name. The role match is exact and
 * case-sensitive on the enum constant's name. A string differing only in letter case matches
 * nothing and falls through to FALLBACK.
 */
fun CdSiteUsersItemModel.toDomain(): CdSiteUsersItem {
    return CdSiteUsersItem(
        userId = UserId(id),
        emailAddress = EmailAddress(email),
        name = name?.let { name -> Name(value = name) },
        // Unknown or missing roles are logged and fall back to FALLBACK
        role = role?.let { roleName -> CdUserSiteRole.values().firstOrNull { it.name == roleName } }
            ?: CdUserSiteRole.FALLBACK.also {
                // Both a null role and an unmatched role reach this branch. A null role therefore
                // logs "null not found."
                DebugLog.e(CdUserSiteRole::class.simpleName, "$role not found.")
            },
        lastModifiedBy = LastModifiedBy(modifiedBy),
        lastModifiedAt = LastModifiedAt(modifiedAt)
    )
}

fun CdSiteUserRolePayload.toModel() = CdSiteUserRolePayloadModel(role.name)
