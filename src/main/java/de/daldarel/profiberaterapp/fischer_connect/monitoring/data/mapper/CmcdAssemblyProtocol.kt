package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue.Companion.fromString
import de.daldarel.profiberaterapp.fischer_connect.data.Closed
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Id
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Subtitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Symbol
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Tag
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureUrl
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPageModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssembledProduct
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolCreatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSignProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolUpdatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationForm
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuAction
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationParameter
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssembledProductModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolCreatePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolSignPropertiesModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolSummaryItemModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolSummaryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolUpdatePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdProtocolNavigationFormModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdProtocolNavigationMenuItemModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdProtocolNavigationMenuModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdProtocolNavigationParameterModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdProtocolNavigationProtocolModel
import de.pelnora.common.util.DebugLog

/**
 * Builds a navigation menu by wrapping its title and subtitle and converting each item in list
 * order; an empty item list gives an empty menu.
 */
internal fun CdProtocolNavigationMenuModel.toDomain(
): CdProtocolNavigationMenu {

  // `subTitle` on the model is passed on as a non-null `Subtitle`, unlike the optional subtitle of
  // a full protocol.
  return CdProtocolNavigationMenu(
      title = Title(this.title),
      subtitle = Subtitle(this.subTitle),
      items = this.items.map { it.toDomain() },
  )
}

internal fun CdProtocolNavigationMenuItemModel.toDomain(
): CdProtocolNavigationMenuItem {

  // Optional fields are handled two ways: a missing description, protocol, sub view or user input
  // stays null, but a missing `protocols` list becomes an empty list, so callers never get null
  // for it.
  return CdProtocolNavigationMenuItem(
      title = Title(this.title),
      description = this.description?.let { Description(it) },
      symbol = Symbol(this.symbol),
      action = CdProtocolNavigationMenuAction::class.fromString(this.action),
      protocol = this.protocol?.toDomain(),
      protocols = this.protocols?.map { protocol ->
        protocol.toDomain()
      } ?: emptyList(),
      subView = this.subView?.toDomain(),
      userInput = this.userInput?.toDomain()
  )
}

/**
 * Describes which protocol kind an entry starts and which article numbers it applies to.
 */
internal fun CdProtocolNavigationProtocolModel.toDomain(
): CdProtocolNavigationProtocol {

  // A null `articleNumbers` list becomes an empty list, so "no numbers given" and "zero numbers"
  // look the same in the domain.
  return CdProtocolNavigationProtocol(
      kind = ProtocolKind::class.fromString(this.kind),
      articleNumbers = this.articleNumbers?.map { ArticleNumber(it) } ?: emptyList()
  )
}

/**
 * Converts a user-input form. Unlike a menu item, its `parameter` and `subView` are dereferenced
 * without a null check, so the model must always carry both.
 */
internal fun CdProtocolNavigationFormModel.toDomain(): CdProtocolNavigationForm {

  // The form's action goes through the same `CdProtocolNavigationMenuAction` parsing as menu
  // items, so forms and menu entries share one set of actions.
  return CdProtocolNavigationForm(
      title = Title(this.title),
      description = this.description?.let { Description(it) },
      parameter = this.parameter.toDomain(),
      action = CdProtocolNavigationMenuAction::class.fromString(this.action),
      subView = this.subView.toDomain()
  )
}

/**
 * Wraps the form parameter's raw id and label in their domain types without any checks.
 */
internal fun CdProtocolNavigationParameterModel.toDomain(): CdProtocolNavigationParameter {

  return CdProtocolNavigationParameter(
      id = Id(this.id),
      label = Label(this.label)
  )
}

/**
 * Converts a protocol list view. The site role is parsed once for the whole summary, not for each
 * item.
 */
internal fun CdAssemblyProtocolSummaryModel.toDomain(
): CdAssemblyProtocolSummary {

  return CdAssemblyProtocolSummary(
      siteRole = CmcdSiteRole::class.fromString(this.siteRole),
      items = this.items.map { item -> item.toDomain() }
  )
}

/**
 * Converts one row of the summary list. The plan location is optional and stays null when it is
 * missing.
 */
internal fun CdAssemblyProtocolSummaryItemModel.toDomain(
): CdAssemblyProtocolSummaryItem {

  // `closed` and the last-modified fields are wrapped as they are, so the format of the timestamp
  // is whatever the model holds.
  return CdAssemblyProtocolSummaryItem(
      id = ProtocolId(this.id),
      name = Name(this.name),
      tag = Tag(this.tag),
      location = this.location?.toDomain(),
      closed = Closed(this.closed),
      lastModifiedBy = LastModifiedBy(this.lastModifiedBy),
      lastModifiedAt = LastModifiedAt(this.lastModifiedAt)
  )
}

/**
 * Reads a create payload back from its model. The three enum strings are parsed independently, and
 * `dataTableRows` is passed through unchanged.
 */
internal fun CdAssemblyProtocolCreatePayloadModel.toDomain(
): CdAssemblyProtocolCreatePayload {

  return CdAssemblyProtocolCreatePayload(
      kind = ProtocolKind::class.fromString(this.kind),
      unitSystem = UnitSystem::class.fromString(this.unitSystem),
      temperatureUnit = TemperatureUnit::class.fromString(this.temperatureUnit),
      planLocation = this.planLocation?.toDomain(),
      properties = this.properties.map { it.toDomain() },
      dataTableRows = this.dataTableRows,
  )
}

/**
 * Converts the product shown on a protocol. Only the article number may be missing; `fischer` is
 * copied as a plain value.
 */
internal fun CdAssembledProductModel.toDomain(
): CdAssembledProduct {

  return CdAssembledProduct(
      name = Name(this.name),
      articleNumber = this.articleNumber?.let { ArticleNumber(it) },
      fischer = this.fischer,
      productPictureUrl = PictureUrl(this.productPictureUrl)
  )
}

/**
 * Converts a full protocol, including all its pages. Every page needs the protocol's unit system
 * and `dataTableRows`.
 */
internal fun CdAssemblyProtocolModel.toDomain(
): CdAssemblyProtocol {

  // `unitSystem` is parsed once for the protocol field and once more inside the page lambda, so
  // each page gets a value parsed from the same string. For example, a model with two pages parses
  // it three times in total.
  return CdAssemblyProtocol(
      id = ProtocolId(this.id),
      name = Name(this.name),
      kind = ProtocolKind::class.fromString(this.kind),
      unitSystem = UnitSystem::class.fromString(this.unitSystem),
      temperatureUnit = TemperatureUnit::class.fromString(this.temperatureUnit),
      location = this.location?.toDomain(),
      closed = Closed(this.closed),
      title = Title(this.title),
      subtitle = this.subtitle?.let { Subtitle(it) },
      product = this.product.toDomain(),
      pages = this.pages.map { page ->
        page.toDomain(
            unitSystem = UnitSystem::class.fromString(this.unitSystem),
            dataTableRows = this.dataTableRows,
        )
      },
      dataTableRows = this.dataTableRows,
      siteRole = CmcdSiteRole::class.fromString(this.siteRole),
      lastModifiedBy = LastModifiedBy(this.lastModifiedBy),
      lastModifiedAt = LastModifiedAt(this.lastModifiedAt)
  )
}

/**
 * Builds the outgoing model for an update. It carries only the plan location, properties and table
 * rows, so kind, units and name cannot be changed through it.
 */
internal fun CdAssemblyProtocolUpdatePayload.toModel(
): CdAssemblyProtocolUpdatePayloadModel {

  return CdAssemblyProtocolUpdatePayloadModel(
      planLocation = this.planLocation?.toModel(),
      properties = this.properties.map { it.toModel() },
      dataTableRows = this.dataTableRows,
  )
}

/**
 * Reads sign properties by converting each document property in order.
 */
internal fun CdAssemblyProtocolSignPropertiesModel.toDomain(
): CdAssemblyProtocolSignProperties {

  return CdAssemblyProtocolSignProperties(
      properties = this.properties.map { it.toDomain() },
  )
}

/**
 * Writes sign properties back out. This is the reverse of the function above, using the property
 * `toModel` mapper.
 */
internal fun CdAssemblyProtocolSignProperties.toModel(
): CdAssemblyProtocolSignPropertiesModel {

  return CdAssemblyProtocolSignPropertiesModel(
      properties = this.properties.map { it.toModel() },
  )
}

internal fun CdAssemblyProtocolCreatePayload.toModel(
): CdAssemblyProtocolCreatePayloadModel {

  // The plan location stays null when there is none, while properties are always sent as a list,
  // which may be empty.
  return CdAssemblyProtocolCreatePayloadModel(
      kind = this.kind.name,
      unitSystem = this.unitSystem.name,
      temperatureUnit = this.temperatureUnit.name,
      planLocation = this.planLocation?.toModel(),
      properties = this.properties.map { it.toModel() },
      dataTableRows = this.dataTableRows
  )
}
