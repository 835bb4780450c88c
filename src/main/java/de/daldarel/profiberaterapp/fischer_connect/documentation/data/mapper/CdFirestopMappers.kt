package de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Active
import de.daldarel.profiberaterapp.fischer_connect.data.domain.CmSiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.CountryCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.EmailAddress
import de.daldarel.profiberaterapp.fischer_connect.data.domain.From
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Location
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ManufacturerName
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ParentName
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Phone
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PostCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProductName
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Street
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Until
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Web
import de.daldarel.profiberaterapp.fischer_connect.data.domain.X
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Y
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdDuplicateFirestopDocumentResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopAuditLogAction
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopAuditLogEntry
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopCreateDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopCreateThirdPartyProductProperties
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocument
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSetStatusPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopEjCreationPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopEjCreationResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopEjDocument
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopEjDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopEjDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopEjProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopFischerProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopFischerProducts
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopQueueReportPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopReport
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopReportDateRange
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopReportList
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopReportListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopReportStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopScanResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyManufacturer
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyManufacturerAddress
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyManufacturerList
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductList
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartySetStatusPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopUpdateDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdDuplicateFirestopDocumentResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopAuditLogEntryModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopCreateDocumentPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopCreateThirdPartyProductPropertiesModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopDocumentModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopDocumentSetStatusPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopDocumentSummariesModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopDocumentSummaryItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjCreationPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjCreationResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjDocumentModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjDocumentSummaryItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjDocumentSummaryModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjProductModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopFischerProductModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopFischerProductsModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopQueueReportPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopReportDateRangeModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopReportListItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopReportListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopReportModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopScanResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyManufacturerAddressModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyManufacturerListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyManufacturerModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyProductListItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyProductListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyProductModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartySetStatusPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopUpdateDocumentPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Archived
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.At
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.By
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopThirdPartyProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentPropertyId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentPropertyValue
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentSize
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.EjDocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.EjNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Etag
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.InstallerFilter
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ManufacturerId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NotifyReadiness
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Number
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureUrl
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductFilter
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ReportId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Uid
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel
import de.daldarel.profiberaterapp.util.toShortDateDate
import de.pelnora.common.util.DebugLog

/**
 * Only the id is carried over, so the domain result holds nothing but the DocumentId of the
 * created entry.
 */
fun CmcdCreateResponseModel.toDomain(): CmcdCreateResponse = CmcdCreateResponse(DocumentId(id))


/**
 * Each item goes through the item mapper below, and the role string for the whole list is resolved
 * once here. An empty items list gives an empty domain list.
 */
fun CdFirestopDocumentSummariesModel.toDomain(): CdFirestopDocumentSummary =
    CdFirestopDocumentSummary(
        items = items.map { it.toDomain() },
        siteRole = CmcdSiteRole.values().firstOrNull { it.name == siteRole } ?: run {
            // The lookup compares against the constant's exact name, so a value that differs from
            // a constant only in letter case still lands here and is logged under the enum's
            // simple class name.
            DebugLog.e(CmcdSiteRole::class.simpleName, "$siteRole not found.")
            // Returning the fallback instead of throwing lets the rest of the summary be mapped
            // even when the server sends a role this enum does not list.
            CmcdSiteRole.FALLBACK
        }
    )


/**
 * The raw number is always wrapped as PoiNumber.FireStop, so every item from this mapper is typed
 * as a firestop number whatever the server sends.
 */
fun CdFirestopDocumentSummaryItemModel.toDomain(): CdFirestopDocumentSummaryItem =
    CdFirestopDocumentSummaryItem(
        id = DocumentId(id),
        number = PoiNumber.FireStop(number),
        name = Name(name),
        status = CdFirestopDocumentStatus.values().firstOrNull { it.name == status } ?: run {
            // Same exact-name lookup as the site role: a status string that matches no constant is
            // logged here before the fallback is used.
            DebugLog.e(CdFirestopDocumentStatus::class.simpleName, "$status not found.")
            // Callers that filter or colour by status receive FALLBACK for unknown values, so the
            // list can still be shown.
            CdFirestopDocumentStatus.FALLBACK
        },
        statusLabel = StatusLabel(statusLabel),
        location = location?.toDomain(),
        pictureId = pictureId?.let { PictureId(it) },
        createdBy = CreatedBy(createdBy),
        createdAt = CreatedAt(createdAt),
        lastModifiedBy = LastModifiedBy(lastModifiedBy),
        lastModifiedAt = LastModifiedAt(lastModifiedAt)
    )


/**
 * Wraps both coordinates without checks; the toModel path for create payloads builds the reverse
 * model inline from the same X and Y values.
 */
fun CmcdPlanLocationModel.toDomain(): CmcdPlanLocation = CmcdPlanLocation(
    x = X(x),
    y = Y(y)
)


/**
 * Each property goes through its own toModel, and product ids are sent as their bare values in the
 * same order they were given.
 */
fun CdFirestopCreateDocumentPayload.toModel(): CdFirestopCreateDocumentPayloadModel =
    CdFirestopCreateDocumentPayloadModel(
        installed = installed,
        properties = properties.map { it.toModel() },
        productIds = productIds.map { it.value },
        planLocation = planLocation?.let {
            // The plan location is built here by unwrapping X and Y, and a document without a plan
            // location sends null rather than a default position.
            CmcdPlanLocationModel(x = it.x.value, y = it.y.value)
        }
    )


/**
 * Resolves both the document status and the site role by name with separate fallbacks, so one
 * unknown string does not hide the other, which is still mapped correctly.
 */
fun CdFirestopDocumentModel.toDomain(): CdFirestopDocument =
    CdFirestopDocument(
        id = DocumentId(id),
        name = Name(name),
        parentName = ParentName(parentName),
        number = PoiNumber.FireStop(number),
        status = CdFirestopDocumentStatus.values().firstOrNull { it.name == status } ?: run {
            // Logged under the status enum's name, which keeps a bad status distinguishable in the
            // log from a bad site role on the same document.
            DebugLog.e(CdFirestopDocumentStatus::class.simpleName, "$status not found.")
            // The remaining fields are still mapped, so a document with an unknown status still
            // opens, with FALLBACK in place of its status.
            CdFirestopDocumentStatus.FALLBACK
        },
        statusLabel = StatusLabel(statusLabel),
        layout = layout.toDomain(),
        location = location?.toDomain(),
        siteRole = CmcdSiteRole.values().firstOrNull { it.name == siteRole } ?: run {
            // A role string that matches no CmcdSiteRole constant by exact name is logged here.
            DebugLog.e(CmcdSiteRole::class.simpleName, "$siteRole not found.")
            // Same fallback constant the summary mapper uses, so a document and its list entry
            // agree when the role is unknown.
            CmcdSiteRole.FALLBACK
        },
        archived = Archived(archived),
        createdBy = CreatedBy(createdBy),
        createdAt = CreatedAt(createdAt),
        lastModifiedBy = LastModifiedBy(lastModifiedBy),
        lastModifiedAt = LastModifiedAt(lastModifiedAt)
    )

//region CD FireStop-->>ThirdPartyProduct

fun CdFirestopThirdPartyProductListModel.toDomain() = CdFirestopThirdPartyProductList(
    items = items.map { it.toDomain() }
)

/**
 * All three fields are wrapped without checks; the item carries only names and an id, not the
 * layout that the full product model has.
 */
fun CdFirestopThirdPartyProductListItemModel.toDomain() = CdFirestopThirdPartyProductListItem(
    id = ProductId(id),
    productName = ProductName(productName),
    manufacturerName = ManufacturerName(manufacturerName)
)

fun CdFirestopThirdPartyProductModel.toDomain() = CdFirestopThirdPartyProduct(
    id = ProductId(id),
    layout = layout.toDomain(),
    createdBy = CreatedBy(createdBy),
    createdAt = CreatedAt(createdAt)
)


//endregion CD FireStop-->>ThirdPartyProduct

fun CdFirestopCreateThirdPartyProductProperties.toModel() = CdFirestopCreateThirdPartyProductPropertiesModel(
    properties = properties.map { DocumentPropertyModel(id = it.id.value, value = it.value.value) }
)


//region CD FireStop-->>ThirdPartyManufacturer

fun CdFirestopThirdPartyManufacturerListModel.toDomain() =
    CdFirestopThirdPartyManufacturerList(items = items.map { it.toDomain() })

/**
 * Address, phone, email and web are optional: each stays null when absent and is wrapped only when
 * present, while id, active, name and the creation fields are always wrapped.
 */
fun CdFirestopThirdPartyManufacturerModel.toDomain() =
    CdFirestopThirdPartyManufacturer(
        id = ManufacturerId(id),
        active = Active(active),
        name = Name(name),
        address = address?.toDomain(),
        phone = phone?.let { Phone(it) },
        email = email?.let { EmailAddress(it) },
        web = web?.let { Web(it) },
        createdBy = CreatedBy(createdBy),
        createdAt = CreatedAt(createdAt)
    )

/**
 * Inside an address only the location is required; street, post code and country code each stay
 * null when missing.
 */
fun CdFirestopThirdPartyManufacturerAddressModel.toDomain() =
    CdFirestopThirdPartyManufacturerAddress(
        street = street?.let { Street(it) },
        postCode = postCode?.let { PostCode(it) },
        location = Location(location),
        countryCode = countryCode?.let { CountryCode(it) }
    )

/**
 * Sends only the active flag, so this payload changes the manufacturer's activation and nothing
 * else.
 */
fun CdFirestopThirdPartySetStatusPayload.toModel() =
    CdFirestopThirdPartySetStatusPayloadModel(active = active)

//endregion CD FireStop-->>ThirdPartyManufacturer

//region CD FireStop-->>Document

fun CdDuplicateFirestopDocumentResponseModel.toDomain() =
    CdDuplicateFirestopDocumentResponse(documentIds = documentIds.map { DocumentId(it) })

fun CdFirestopDocumentSetStatusPayload.toModel() =
    CdFirestopDocumentSetStatusPayloadModel(status.name)

/**
 * Unlike the create payload this carries no installed flag and no plan location, only properties
 * and product ids.
 */
fun CdFirestopUpdateDocumentPayload.toModel() = CdFirestopUpdateDocumentPayloadModel(
    properties = properties.map { it.toModel() },
    productIds = productIds.map { it.value }
)


/**
 * Unwraps the id and the value wrapper into a plain model pair; the third-party properties mapper
 * above builds the same pair inline instead of calling this.
 */
fun DocumentProperty.toModel() = DocumentPropertyModel(
    id = id.value,
    value = value.value
)

//endregion CD FireStop-->>Document


//region CD FireStop-->>FischerProduct

fun CdFirestopFischerProductsModel.toDomain() =
    CdFirestopFischerProducts(products = products.map { it.toDomain() })

/**
 * The product's own picture URL is passed into each variant's mapper, so every variant is mapped
 * with its parent's picture URL available.
 */
fun CdFirestopFischerProductModel.toDomain() =
    CdFirestopFischerProduct(
        name = Name(name),
        pictureUrl = PictureUrl(pictureUrl),
        variants = variants.map { it.toDomain(pictureUrl) }
    )

//endregion CD FireStop-->>FischerProduct

//region CD EJ ->>

fun CdFirestopEjDocumentSummaryModel.toDomain() = CdFirestopEjDocumentSummary(items = items.map { it.toDomain() })

/**
 * Number, type and size are wrapped without checks.
 */
fun CdFirestopEjDocumentSummaryItemModel.toDomain() =
    CdFirestopEjDocumentSummaryItem(
        id = EjDocumentId(id),
        ejNumber = EjNumber(ejNumber),
        name = Name(name),
        documentType = DocumentType(documentType),
        documentSize = DocumentSize(documentSize),
        createdBy = CreatedBy(createdBy)
    )

/**
 * Only the id and the converted layout are kept from the EJ document model.
 */
fun CdFirestopEjDocumentModel.toDomain() =
    CdFirestopEjDocument(
        id = EjDocumentId(id),
        layout = layout.toDomain()
    )

/**
 * The id is wrapped as EjDocumentId even though this is a product, so code that reads it gets the
 * EJ document id type.
 */
fun CdFirestopEjProductModel.toDomain() =
    CdFirestopEjProduct(
        id = EjDocumentId(id),
        name = Name(name),
        pictureUrl = PictureUrl(pictureUrl),
        articleNumber = ArticleNumber(articleNumber)
    )

/**
 * Runs in the model-to-domain direction, rebuilding each property from its raw id and value and
 * each product id as ProductId, keeping list order.
 */
fun CdFirestopEjCreationPayloadModel.toDomain() =
    CdFirestopEjCreationPayload(
        properties = properties.map { DocumentProperty(id = DocumentPropertyId(it.id), value = DocumentPropertyValue(it.value)) },
        productIds = productIds.map { ProductId(it) }
    )

/**
 * The returned Etag is kept next to the new id so callers receive both from a single creation
 * response.
 */
fun CdFirestopEjCreationResponseModel.toDomain() =
    CdFirestopEjCreationResponse(
        id = EjDocumentId(id),
        etag = Etag(etag)
    )

//endregion CD EJ


//region CD Scan
fun CdFirestopScanResponseModel.toDomain() = CdFirestopScanResponse(
    siteId = CmSiteId(siteId),
    siteName = Name(siteName),
    areaNumber = Number(areaNumber),
    areaName = Name(areaName),
    roomNumber = roomNumber?.let { Number(it) },
    roomName = roomName?.let { Name(it) },
    planId = planId?.let { PlanId(it) },
    document = document.toDomain()
)
//endregion CD Scan

//region CD Report ->>
fun CdFirestopReportListModel.toDomain() = CdFirestopReportList(
    items = items.map { it.toDomain() }
)

/**
 * Report size is optional and stays null when missing, while the status string goes through the
 * same name lookup as the documents.
 */
fun CdFirestopReportListItemModel.toDomain(): CdFirestopReportListItem =
    CdFirestopReportListItem(
        id = ReportId(id),
        name = Name(name),
        status = CdFirestopReportStatus.values().firstOrNull { it.name == status } ?: run {
            // A report status string that matches no CdFirestopReportStatus constant exactly is
            // logged here.
            DebugLog.e(CdFirestopReportStatus::class.simpleName, "$status not found.")
            // This enum's fallback constant is named Fallback, not FALLBACK as in the document and
            // role enums.
            CdFirestopReportStatus.Fallback
        },
        size = size?.let { DocumentSize(it) },
        createdBy = CreatedBy(createdBy),
        createdAt = CreatedAt(createdAt)
    )

/**
 * Besides its own status, a report carries the filters it was built with: status, installer,
 * product and date range, each mapped separately.
 */
fun CdFirestopReportModel.toDomain(): CdFirestopReport =
    CdFirestopReport(

        id = ReportId(id),
        name = Name(name),
        status = CdFirestopReportStatus.values().firstOrNull { it.name == status } ?: run {
            // Logged under the report status enum, separate from the status filter lookup below,
            // which logs under the document status enum.
            DebugLog.e(CdFirestopReportStatus::class.simpleName, "$status not found.")
            // The report is still mapped with this fallback status, so a list or detail view can
            // show it.
            CdFirestopReportStatus.Fallback
        },
        size = size?.let { DocumentSize(it) },
        statusFilter = statusFilter?.let { filter -> CdFirestopDocumentStatus.values().firstOrNull { it.name == filter } ?: run {
                    // A filter string is present but matches no document status, so it is logged
                    // before falling back.
                    DebugLog.e(CdFirestopDocumentStatus::class.simpleName, "$filter not found.")
                    // A missing filter also ends as FALLBACK through the outer elvis, but without
                    // a log line, so in the domain object an absent filter and an unknown one look
                    // the same.
                    CdFirestopDocumentStatus.FALLBACK
                }
            } ?: CdFirestopDocumentStatus.FALLBACK,
        installerFilter = installerFilter?.let { InstallerFilter(it) },
        productFilter = productFilter?.let { ProductFilter(it) },
        dateFilter = dateFilter?.toDomain(),
        createdBy = CreatedBy(createdBy),
        createdAt = CreatedAt(createdAt),
    )

/**
 * Both ends of the range are converted with toShortDateDate and wrapped as From and Until, and the
 * range is built only when the model has one.
 */
fun CdFirestopReportDateRangeModel.toDomain(): CdFirestopReportDateRange =
    CdFirestopReportDateRange(
        dateFrom = From(dateFrom.toShortDateDate()),
        dateUntil = Until(dateUntil.toShortDateDate())
    )

/**
 * Maps a queued report request with the same filter rules as a report: a missing status filter
 * gives FALLBACK without a log, an unknown one gives FALLBACK with a log.
 */
fun CdFirestopQueueReportPayloadModel.toDomain() = CdFirestopQueueReportPayload(
    name = Name(name),
    notifyReadiness = NotifyReadiness(notifyReadiness),
    statusFilter = statusFilter?.let { filter -> CdFirestopDocumentStatus.values().firstOrNull { it.name == filter } ?: run {
            // Logged when the incoming filter string names no CdFirestopDocumentStatus constant.
            DebugLog.e(CdFirestopDocumentStatus::class.simpleName, "$filter not found.")
            // This inner fallback covers only the unknown-string case; the null case is handled by
            // the elvis right after this block.
            CdFirestopDocumentStatus.FALLBACK
        }
    } ?: CdFirestopDocumentStatus.FALLBACK,
    installerFilter = installerFilter?.let { InstallerFilter(it) },
    productFilter = productFilter?.let { ProductFilter(it) },
    dateFilter = dateFilter?.toDomain()
)

/**
 * Inside the lookup lambda, it is the enum constant and this.action is the model's raw action
 * string, so the match compares a constant name with the received text.
 */
fun CdFirestopAuditLogEntryModel.toDomain() = CdFirestopAuditLogEntry(
    uid = Uid(uid),
    action = CdFirestopAuditLogAction.values().firstOrNull { it.name == this.action } ?: run {
        // The raw action string is written into the log so that the unmatched value can be seen.
        DebugLog.e(CdFirestopAuditLogAction::class.simpleName, "${this.action} not found.")
        // An unknown action still yields a complete entry with uid, time and author, marked with
        // the Fallback action.
        CdFirestopAuditLogAction.Fallback
    },
    at = At(at),
    by = By(by)
)

//endregion CD Report ->>
