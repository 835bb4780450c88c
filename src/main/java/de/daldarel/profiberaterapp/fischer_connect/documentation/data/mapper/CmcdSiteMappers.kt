package de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue.Companion.asEnumValueOrDefault
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Country
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Location
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PostCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Street
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResult
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultAreaItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultFirestopDocumentItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultRoomItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultSiteItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalUserRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummaries
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmSiteSummaries
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdCreateSiteResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteAddress
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchy
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyRoom
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdGlobalSearchResultAreaItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdGlobalSearchResultFirestopDocumentItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdGlobalSearchResultModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdGlobalSearchResultRoomItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdGlobalSearchResultSiteItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdSiteSearchResultModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdSiteSummariesItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdSiteSummariesModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmSiteSummariesItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmSiteSummariesModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdCreateSiteResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdSiteAddressModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdSiteHierarchyAreaModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdSiteHierarchyModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdSiteHierarchyRoomModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdSiteModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Discs
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Gateways
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityAt
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityBy
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Number
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Protocols
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteCreationPermitted
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain

/**
 * Converts the data model [CdSiteSummariesModel] into the corresponding
 * [CdSiteSummaries] domain object.
 *
 * This extension function facilitates the transfer of data from the data layer
 * to the domain layer by encapsulating the data within the application's
 * domain-specific structure.
 *
 * @return A new instance of [CdSiteSummaries] containing the same data as this
 *         [CdSiteSummariesModel] instance.
 */
fun CdSiteSummariesModel.toDomain(): CdSiteSummaries {
    // The role uses CdGlobalUserRole.FALLBACK, not CmcdSiteRole, because this is the user's global
    // role and not a per-site role. Sites keep their order, and an empty list maps to an empty
    // list.
    return CdSiteSummaries(
        globalUserRole = globalUserRole.asEnumValueOrDefault(CdGlobalUserRole.FALLBACK),
        sites = sites.map { it.toDomain() }
    )
}

/**
 * Converts a [CdSiteSummariesItemModel] instance to the corresponding
 * [CdSiteSummariesItem] instance.
 */
fun CdSiteSummariesItemModel.toDomain() : CdSiteSummariesItem {
    // A missing siteAddress stays null rather than becoming an empty CmcdSiteAddress. The role
    // goes through asEnumValueOrDefault with CmcdSiteRole.FALLBACK as the default, and the three
    // firestop counters are wrapped unchanged.
    return CdSiteSummariesItem(
        siteId = SiteId(siteId),
        name = Name(name),
        siteAddress = siteAddress?.toDomain(),
        hasPicture = HasPicture(hasPicture),
        firestopInitial = FirestopInitial(firestopInitial),
        firestopInstalled = FirestopInstalled(firestopInstalled),
        firestopChecked = FirestopChecked(firestopChecked),
        role = role.asEnumValueOrDefault(CmcdSiteRole.FALLBACK),
        lastActivityAt = LastActivityAt(lastActivityAt),
        lastActivityBy = LastActivityBy(lastActivityBy),
    )
}

/**
 * Converts a [CmSiteSummariesModel] into its corresponding domain
 * representation as a [CmSiteSummaries] object.
 */
fun CmSiteSummariesModel.toDomain() : CmSiteSummaries {
    // siteCreationPermitted belongs to the whole response, not to any single site. Each item still
    // carries its own role.
    return CmSiteSummaries(
        siteCreationPermitted = SiteCreationPermitted(siteCreationPermitted),
        sites = sites.map { it.toDomain() },
    )
}

/**
 * Converts a [CmSiteSummariesItemModel] instance into its corresponding domain representation as a [CmSiteSummariesItem].
 */
fun CmSiteSummariesItemModel.toDomain() : CmSiteSummariesItem {
    // This has the same address, picture, role and activity handling as the Cd summary item, but
    // it carries protocols, gateways and discs in place of the firestop counters.
    return CmSiteSummariesItem(
        siteId = SiteId(siteId),
        name = Name(name),
        siteAddress = siteAddress?.toDomain(),
        hasPicture = HasPicture(hasPicture),
        protocols = Protocols(protocols),
        gateways = Gateways(gateways),
        discs = Discs(discs),
        role = role.asEnumValueOrDefault(CmcdSiteRole.FALLBACK),
        lastActivityAt = LastActivityAt(lastActivityAt),
        lastActivityBy = LastActivityBy(lastActivityBy),
    )
}

/**
 * Transforms the provided technical data site address model into a corresponding domain representation.
 */
fun CmcdSiteAddressModel.toDomain() : CmcdSiteAddress {
    // Street, postCode and country keep null as null, but location is wrapped directly without a
    // null check. If location becomes nullable in the model, this line has to change along with
    // CmcdSiteAddress.
    return CmcdSiteAddress(
        street = street?.let { Street(it) },
        postCode = postCode?.let { PostCode(it) },
        location = Location(location),
        country = country?.let { Country(it) },
    )
}

/**
 * Maps a [CmcdSiteModel] instance to its corresponding domain model representation [CmcdSite].
 *
 * @return A domain model representing the site data of type [CmcdSite].
 */
fun CmcdSiteModel.toDomain() : CmcdSite {
    return CmcdSite(
        siteId = SiteId(siteId),
        name = Name(name),
        sections = sections.map { it.toDomain() },
        siteAddress = siteAddress?.toDomain(),
        hasPicture = HasPicture(hasPicture),
        siteRole = role.asEnumValueOrDefault(CmcdSiteRole.FALLBACK),
    )
}

/**
 * Transforms a [CmcdCreateSiteResponseModel] response model into its corresponding domain representation [CmcdCreateSiteResponse].
 */
fun CmcdCreateSiteResponseModel.toDomain() : CmcdCreateSiteResponse {
    // Only the new siteId is taken from the create response, so any other data for the site has to
    // be loaded separately.
    return CmcdCreateSiteResponse(
        siteId = SiteId(siteId),
    )
}

/**
 * Converts the site hierarchy model into its corresponding domain representation.
 * This function maps the `CmcdSiteHierarchyModel` object, extracting relevant
 * data from its structure and encapsulating it into a `CmcdSiteHierarchy` object.
 *
 * The areas within the original model are mapped using their respective `toDomain`
 * conversion functions to ensure all nested data is also transformed correctly.
 *
 * @return A `CmcdSiteHierarchy` object that represents the domain-layer version of
 * the site hierarchy data.
 */
fun CmcdSiteHierarchyModel.toDomain() : CmcdSiteHierarchy {
    // Areas keep the server order, and each area maps its own rooms in turn, so the whole tree is
    // converted in one call.
    return CmcdSiteHierarchy(
        areas = areas.map { it.toDomain() }
    )
}

/**
 * Transforms a technical model of a site hierarchy area into its corresponding domain model representation.
 * This function converts the `CmcdSiteHierarchyAreaModel` into a `CmcdSiteHierarchyArea` instance,
 * mapping its fields, including specific value objects and nested rooms to their respective domain models.
 *
 * @return An instance of `CmcdSiteHierarchyArea` containing the transformed data from the technical model.
 */
fun CmcdSiteHierarchyAreaModel.toDomain() : CmcdSiteHierarchyArea {
    // The area id is wrapped as AreaId, and rooms keep their order. An area with no rooms maps to
    // an empty list.
    return CmcdSiteHierarchyArea(
        id = AreaId(id),
        name = Name(name),
        rooms = rooms.map { it.toDomain() }
    )
}

/**
 * Maps a [CmcdSiteHierarchyRoomModel] to a [CmcdSiteHierarchyRoom] domain model.
 * This function transforms the technical data structure into a domain-friendly structure by converting
 * the identifiers and name to their corresponding domain value objects.
 *
 * @return A [CmcdSiteHierarchyRoom] instance representing the room hierarchy as a domain model.
 */
fun CmcdSiteHierarchyRoomModel.toDomain() : CmcdSiteHierarchyRoom {
    // The id and name are wrapped unchanged, and no value is checked or trimmed here.
    return CmcdSiteHierarchyRoom(
        id = RoomId(id),
        name = Name(name),
    )
}

/**
 * Transforms a [CdSiteSearchResultModel] object into its corresponding domain representation.
 * The resulting domain model encompasses global search results but excludes sites.
 *
 * @return A [CdGlobalSearchResult] object containing the mapped areas, rooms, and firestop documents
 * from the given [CdSiteSearchResultModel]. The sites list in the returned object will be empty.
 */
fun CdSiteSearchResultModel.toDomain() : CdGlobalSearchResult {
    // The sites list is always empty here, whatever the model holds, so a site-scoped search never
    // yields site hits. Only areas, rooms and firestop documents are mapped, each keeping its
    // server order.
    return CdGlobalSearchResult(
        sites = emptyList(),
        areas = areas.map { it.toDomain() },
        rooms = rooms.map { it.toDomain() },
        firestopDocuments = firestopDocuments.map { it.toDomain() }
    )
}

/**
 * Transforms a [CdGlobalSearchResultModel] instance into its corresponding domain representation [CdGlobalSearchResult].
 * This will include converting its sites, areas, rooms, and firestop documents to their respective domain models.
 */
fun CdGlobalSearchResultModel.toDomain() : CdGlobalSearchResult {
    return CdGlobalSearchResult(
        sites = sites.map { it.toDomain() },
        areas = areas.map { it.toDomain() },
        rooms = rooms.map { it.toDomain() },
        firestopDocuments = firestopDocuments.map { it.toDomain() }
    )
}

/**
 * Converts a `CdGlobalSearchResultSiteItemModel` to its corresponding domain model `CdGlobalSearchResultSiteItem`.
 * This method transforms fields from the model structure into the corresponding domain-specific value
 * objects, ensuring a consistent representation in the domain layer.
 *
 * @return A `CdGlobalSearchResultSiteItem` containing the corresponding domain-specific fields.
 */
fun CdGlobalSearchResultSiteItemModel.toDomain() : CdGlobalSearchResultSiteItem {
    return CdGlobalSearchResultSiteItem(
        id = SiteId(id),
        name = Name(name),
        siteAddress = siteAddress?.toDomain(),
        hasPicture = HasPicture(hasPicture),
        firestopInitial = FirestopInitial(firestopInitial),
        firestopInstalled = FirestopInstalled(firestopInstalled),
        firestopChecked = FirestopChecked(firestopChecked),
        role = role.asEnumValueOrDefault(CmcdSiteRole.FALLBACK),
        lastActivityAt = LastActivityAt(lastActivityAt),
        lastActivityBy = LastActivityBy(lastActivityBy)
    )
}

/**
 * Converts the current model object into its corresponding domain representation.
 *
 * @return A [CdGlobalSearchResultAreaItem] containing the transformed domain data.
 */
fun CdGlobalSearchResultAreaItemModel.toDomain() : CdGlobalSearchResultAreaItem {
    // The parent site's id and name are carried along so an area hit can be shown and opened
    // without loading its site.
    return CdGlobalSearchResultAreaItem(
        id = AreaId(id),
        name = Name(name),
        siteId = SiteId(siteId),
        siteName = Name(siteName),
    )
}

/**
 * Converts a room-related result model object to its corresponding domain model.
 * Encapsulates all the necessary mapping of attributes to ensure compatibility between the data and domain layers.
 *
 * @return A domain-specific model representing the room search result.
 */
fun CdGlobalSearchResultRoomItemModel.toDomain() : CdGlobalSearchResultRoomItem {
    // The room hit carries both its site and its area, each as an id plus a name. All six values
    // are required here, with no null handling.
    return CdGlobalSearchResultRoomItem(
        id = RoomId(id),
        name = Name(name),
        siteId = SiteId(siteId),
        siteName = Name(siteName),
        areaId = AreaId(areaId),
        areaName = Name(areaName),
    )
}

/**
 * Converts a [CdGlobalSearchResultFirestopDocumentItemModel] to its corresponding domain model [CdGlobalSearchResultFirestopDocumentItem].
 * The conversion involves mapping each field from the source data model to the domain model instance.
 *
 * @return A [CdGlobalSearchResultFirestopDocumentItem] representing the mapped data.
 */
fun CdGlobalSearchResultFirestopDocumentItemModel.toDomain() : CdGlobalSearchResultFirestopDocumentItem {
    // The nullable fields pictureId, roomId, roomName and planId stay null instead of being
    // wrapped, so domain code must handle their absence. roomId and roomName are mapped
    // independently, and nothing here forces both to be present or both absent. Status goes
    // through asEnumValueOrDefault with CdFirestopDocumentStatus.FALLBACK as the default, while
    // statusLabel is wrapped as given, so the label and the enum can disagree.
    return CdGlobalSearchResultFirestopDocumentItem(
        id = DocumentId(id),
        number = Number(number),
        name = Name(name),
        pictureId = pictureId?.let { PictureId(it) },
        status = status.asEnumValueOrDefault(CdFirestopDocumentStatus.FALLBACK),
        statusLabel = StatusLabel(statusLabel),
        siteId = SiteId(siteId),
        siteName = Name(siteName),
        areaId = AreaId(areaId),
        areaName = Name(areaName),
        roomId = roomId?.let { RoomId(it) },
        roomName = roomName?.let { Name(it) },
        planId = planId?.let { PlanId(it) },
    )
}
