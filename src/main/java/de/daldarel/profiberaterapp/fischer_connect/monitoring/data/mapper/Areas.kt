/*
 * Converts monitoring area models into domain types, in Cm and Cd variants and in list, list-item
 * and detail forms. Each mapper wraps every raw field in its typed value class. A list mapper
 * resolves the site role once for the whole list and sends each contained item through the
 * matching item mapper. A detail mapper resolves the role for its single area. Every role lookup
 * goes through one private helper, so all mappers share the same matching and fallback.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Archived
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Discs
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Gateways
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Protocols
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaList
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaList
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAreaListItemModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAreaListModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAreaModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmAreaListItemModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmAreaListModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmAreaModel
import de.pelnora.common.util.DebugLog

// Missing or unknown roles are logged and mapped to FALLBACK
private fun siteRoleOf(siteRole: String?): CmcdSiteRole {
    // Matching is exact and case-sensitive on the enum constant name, and enum names are unique,
    // so at most one entry can match. A null input skips the lookup entirely. A string equal to
    // "FALLBACK" matches directly and is not logged.
    val role = siteRole?.let { value -> CmcdSiteRole.values().firstOrNull { it.name == value } }
    // Worked case: a null siteRole logs "null not found." with the tag "CmcdSiteRole" and returns
    // FALLBACK, so a mapper never receives a null role.
    if (role == null) {
        DebugLog.e(CmcdSiteRole::class.simpleName, "$siteRole not found.")
        return CmcdSiteRole.FALLBACK
    }
    return role
}

fun CmAreaListModel.toDomain(): CmAreaList {
    // The local val shadows the receiver's siteRole property. Inside its own initializer, siteRole
    // still refers to the model's raw string.
    val siteRole = siteRoleOf(siteRole)
    return CmAreaList(
        siteRole = siteRole,
        areas = areas.map { it.toDomain() }
    )
}

/**
 * planId is wrapped only when present, so a missing plan stays null instead of becoming a PlanId
 * around null. Protocols, gateways and discs are carried over one-to-one into their value types.
 */
fun CmAreaListItemModel.toDomain(): CmAreaListItem =
    CmAreaListItem(
        id = AreaId(id),
        name = Name(name),
        planId = planId?.let { PlanId(it) },
        protocols = Protocols(protocols),
        gateways = Gateways(gateways),
        discs = Discs(discs),
        createdAt = CreatedAt(createdAt),
        createdBy = CreatedBy(createdBy),
        lastModifiedAt = LastModifiedAt(lastModifiedAt),
        lastModifiedBy = LastModifiedBy(lastModifiedBy)
    )

/**
 * The detail form adds the site name and resolves the role per area through the same fallback
 * lookup, unlike the list items, which carry no role of their own.
 */
fun CmAreaModel.toDomain(): CmArea =
    CmArea(
        id = AreaId(id),
        name = Name(name),
        siteName = Name(siteName),
        planId = planId?.let { PlanId(it) },
        siteRole = siteRoleOf(siteRole),
        createdAt = CreatedAt(createdAt),
        createdBy = CreatedBy(createdBy),
        lastModifiedAt = LastModifiedAt(lastModifiedAt),
        lastModifiedBy = LastModifiedBy(lastModifiedBy)
    )

/**
 * Mirrors the Cm list mapper. Items keep their source order, and an empty areas list yields a
 * domain list with no areas but still with a resolved role.
 */
fun CdAreaListModel.toDomain(): CdAreaList {
    val siteRole = siteRoleOf(siteRole)
    return CdAreaList(
        siteRole = siteRole,
        areas = areas.map { it.toDomain() }
    )
}

/**
 * Carries the three firestop values in place of the protocol, gateway and disc counters of the Cm
 * item. Otherwise it follows the same wrapping rules, including the optional planId.
 */
fun CdAreaListItemModel.toDomain(): CdAreaListItem =
    CdAreaListItem(
        id = AreaId(id),
        name = Name(name),
        planId = planId?.let { PlanId(it) },
        firestopInitial = FirestopInitial(firestopInitial),
        firestopInstalled = FirestopInstalled(firestopInstalled),
        firestopChecked = FirestopChecked(firestopChecked),
        createdAt = CreatedAt(createdAt),
        createdBy = CreatedBy(createdBy),
        lastModifiedAt = LastModifiedAt(lastModifiedAt),
        lastModifiedBy = LastModifiedBy(lastModifiedBy)
    )


/**
 * Like the Cm detail mapper, but it also carries the archived flag through its Archived wrapper.
 */
fun CdAreaModel.toDomain(): CdArea =
    CdArea(
        id = AreaId(id),
        name = Name(name),
        siteName = Name(siteName),
        planId = planId?.let { PlanId(it) },
        siteRole = siteRoleOf(siteRole),
        archived = Archived(archived),
        createdAt = CreatedAt(createdAt),
        createdBy = CreatedBy(createdBy),
        lastModifiedAt = LastModifiedAt(lastModifiedAt),
        lastModifiedBy = LastModifiedBy(lastModifiedBy)
    )
