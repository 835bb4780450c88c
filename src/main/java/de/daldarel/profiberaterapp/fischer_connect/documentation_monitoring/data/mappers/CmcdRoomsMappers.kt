package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue.Companion.asEnumValue
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaName
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoom
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomList
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmRoom
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmRoomList
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateRoomResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdDuplicateRoomResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Discs
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Gateways
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Protocols
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdRoomListItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdRoomListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdRoomModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmRoomListItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmRoomListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmRoomModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateRoomResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdDuplicateRoomResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdRoomPayloadModel

/**
 * The site role is converted once for the whole list, and the items carry no role of their own.
 * The rooms keep their order, and an empty list stays empty.
 */
fun CdRoomListModel.toDomain() = CdRoomList(
    siteRole = siteRole.asEnumValue(CmcdSiteRole.FALLBACK),
    rooms = rooms.map { it.toDomain() }
)

/**
 * Unlike the Cm item, this item carries the three firestop fields plus the creation data. The
 * planId is wrapped only when present, so a room without a plan gets a null planId rather than a
 * PlanId around null.
 */
fun CdRoomListItemModel.toDomain() = CdRoomListItem(
    id = RoomId(id),
    name = Name(name),
    planId = planId?.let { PlanId(it) },
    firestopInitial = FirestopInitial(firestopInitial),
    firestopInstalled = FirestopInstalled(firestopInstalled),
    firestopChecked = FirestopChecked(firestopChecked),
    createdAt = CreatedAt(createdAt),
    createdBy = CreatedBy(createdBy),
    lastModifiedAt = LastModifiedAt(lastModifiedAt),
    lastModifiedBy = LastModifiedBy(lastModifiedBy),
)

/**
 * The detailed room adds areaName and its own siteRole to the list item's fields, but it has no
 * firestop fields.
 */
fun CdRoomModel.toDomain() = CdRoom(
    id = RoomId(id),
    name = Name(name),
    areaName = AreaName(areaName),
    planId = planId?.let { PlanId(it) },
    siteRole = siteRole.asEnumValue(CmcdSiteRole.FALLBACK),
    createdAt = CreatedAt(createdAt),
    createdBy = CreatedBy(createdBy),
    lastModifiedAt = LastModifiedAt(lastModifiedAt),
    lastModifiedBy = LastModifiedBy(lastModifiedBy)
)

/**
 * Has the same shape as the Cd list: one site role for the list, and each item mapped in order.
 */
fun CmRoomListModel.toDomain() = CmRoomList(
    siteRole = siteRole.asEnumValue(CmcdSiteRole.FALLBACK),
    rooms = rooms.map { it.toDomain() }
)

/**
 * Carries protocols, gateways and discs in place of the firestop fields. It has no createdAt or
 * createdBy, so only the last-modified data comes through.
 */
fun CmRoomListItemModel.toDomain() = CmRoomListItem(
    id = RoomId(id),
    name = Name(name),
    planId = planId?.let { PlanId(it) },
    protocols = Protocols(protocols),
    gateways = Gateways(gateways),
    discs = Discs(discs),
    lastModifiedAt = LastModifiedAt(lastModifiedAt),
    lastModifiedBy = LastModifiedBy(lastModifiedBy),
)

/**
 * Works like CdRoom but has no creation fields. The site role goes through the same asEnumValue
 * call with the FALLBACK argument as the lists.
 */
fun CmRoomModel.toDomain() = CmRoom(
    id = RoomId(id),
    name = Name(name),
    areaName = AreaName(areaName),
    planId = planId?.let { PlanId(it) },
    siteRole = siteRole.asEnumValue(CmcdSiteRole.FALLBACK),
    lastModifiedAt = LastModifiedAt(lastModifiedAt),
    lastModifiedBy = LastModifiedBy(lastModifiedBy),
)

/**
 * The new room's id is wrapped unchanged.
 */
fun CmcdCreateRoomResponseModel.toDomain() = CmcdCreateRoomResponse(
    roomId = RoomId(roomId)
)

/**
 * Each returned id is wrapped in order, so a duplication can report several rooms, and an empty
 * list stays empty.
 */
fun CmcdDuplicateRoomResponseModel.toDomain() = CmcdDuplicateRoomResponse(
    roomIds = roomIds.map { RoomId(it) }
)

/**
 * A null name is passed on as null rather than unwrapped, the same rule the area payload follows.
 */
fun CmcdRoomPayload.toModel() = CmcdRoomPayloadModel(
    name = name?.value
)
