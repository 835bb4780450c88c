/*
 * Converts layout models into domain objects, walking down from page layout to pages, from pages
 * or section layouts to sections, and from sections to individual section items. The unit system
 * and the optional data table rows are passed unchanged through every level; only table items use
 * both, and parameter items use only the unit system. Type strings are matched against enum
 * constant names, and an unknown or null string logs an error and becomes Fallback. Product models
 * turn into either an own-range product or a third-party product, depending on whether a
 * manufacturer is set. Optional lists mostly become empty lists, while optional single values stay
 * null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Timestamp
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentPictureType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AutoCorrectEnabled
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Available
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableThirdPartyProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPageLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdParameterEnum
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdParameterType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSection
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdFirestopPicturesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdFirestopProductsItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdFirestopStatusItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdHintItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdImageItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdPdfItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdPictureItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdPicturesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdSignatureItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdTableItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdTitleItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CmcdParameterItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CmcdSeparatorItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DependsOn
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DisplayName
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Editable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopPictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Hidden
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.HiddenBy
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.HideForValues
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Mandatory
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Manufacturer
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.MaxLength
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.MaxPictures
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Number
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ParameterId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureUrl
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Printable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Product
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ShowForValues
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Subtitle
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SystemNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Unit
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Url
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ValidationRegex
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Version
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdFirestopAvailableProductModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdFirestopFischerProductVariantModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdFirestopProductModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPageLayoutModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPageModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdParameterEnumModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdFirestopPicturesItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdFirestopProductsItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdFirestopStatusItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdHintItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdImageItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdPdfItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdPictureItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdPicturesItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdSignatureItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdTableItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CdTitleItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CmcdParameterItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionItemModel.CmcdSeparatorItemModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.util.DebugLog
import kotlinx.collections.immutable.toPersistentList

/**
 * The defaults let callers omit both arguments, which gives UnitSystem.Fallback and no rows. Every
 * page receives the same unitSystem and dataTableRows, so one rows list reaches every table item
 * anywhere in the layout.
 */
fun CmcdPageLayoutModel.toDomain(
    unitSystem: UnitSystem = UnitSystem.Fallback,
    dataTableRows: List<Map<String, String>>? = null
): CmcdPageLayout {

    // Subtitle and product stay null when absent rather than being wrapped with a default. Pages
    // are kept as a plain mapped list, while sections further down are turned into persistent
    // lists.
    return CmcdPageLayout(
        version = Version(
            value = version
        ),
        title = Title(
            value = title
        ),
        subtitle = subTitle?.let {
            Subtitle(
                value = it
            )
        },
        product = product?.let {
            Product(
                value = it
            )
        },
        pages = pages.map { page ->
            page.toDomain(
                unitSystem = unitSystem,
                dataTableRows = dataTableRows
            )
        }
    )
}

/**
 * Resolves the page type from its string name, wraps the title, and converts each section with the
 * same unit system and rows.
 */
fun CmcdPageModel.toDomain(
    unitSystem: UnitSystem = UnitSystem.Fallback,
    dataTableRows: List<Map<String, String>>? = null
): CmcdPage {

    // The lookup is an exact, case-sensitive comparison with each constant's name. For example, a
    // model type "Foo" that matches no constant yields Fallback, and so does a null type.
    return CmcdPage(
        type = type?.let { enum ->
            CmcdPage.CmcdPageType.values().find { it.name == enum }
                ?: let {
                    // A non-null name that matches no constant, for example "Foo", is logged as
                    // "Foo not found." before Fallback is returned, so a bad value never stops the
                    // conversion.
                    DebugLog.e(CmcdPage.CmcdPageType::class.simpleName, "$enum not found.")
                    CmcdPage.CmcdPageType.Fallback
                }
        } ?: let {
            // This is reached only when type is null, so the logged message reads "null not
            // found.".
            DebugLog.e(CmcdPage.CmcdPageType::class.simpleName, "$type not found.")
            CmcdPage.CmcdPageType.Fallback
        },
        title = Title(
            value = title
        ),
        sections = sections.map { section ->
            section.toDomain(
                unitSystem = unitSystem,
                dataTableRows = dataTableRows
            )
        }.toPersistentList()
    )
}

/**
 * Same section conversion as a page but without a type or title. The sections are collected into a
 * persistent list, as in CmcdPage.
 */
fun CmcdSectionLayoutModel.toDomain(
    unitSystem: UnitSystem = UnitSystem.Fallback,
    dataTableRows: List<Map<String, String>>? = null
): CmcdSectionLayout {

    return CmcdSectionLayout(
        version = Version(
            value = version
        ),
        sections = sections.map { section ->
            section.toDomain(
                unitSystem = unitSystem,
                dataTableRows = dataTableRows
            )
        }.toPersistentList()
    )
}

/**
 * The visibility fields dependsOn, showForValues and hideForValues stay null when the model has
 * none. Each list entry is wrapped on its own, so ["a","b"] becomes two ShowForValues values.
 * Items go into a plain list, unlike the persistent section lists above.
 */
fun CmcdSectionModel.toDomain(
    unitSystem: UnitSystem = UnitSystem.Fallback,
    dataTableRows: List<Map<String, String>>? = null
): CmcdSection =
    CmcdSection(
        title = Title(
            value = title
        ),
        dependsOn = dependsOn?.let { DependsOn(value = it) },
        showForValues = showForValues?.map { ShowForValues(value = it) },
        hideForValues = hideForValues?.map { HideForValues(value = it) },
        items = items.map { item ->
            item.toDomain(
                unitSystem = unitSystem,
                dataTableRows = dataTableRows
            )
        }
    )

/**
 * The when is used as an expression and has no else branch, so the compiler requires a branch for
 * every subtype of the model. Adding a new item model will not compile until a branch is added
 * here.
 */
fun CmcdSectionItemModel.toDomain(
    unitSystem: UnitSystem = UnitSystem.Fallback,
    dataTableRows: List<Map<String, String>>? = null
): CmcdSectionItem =
    when (this) {
        is CdFirestopPicturesItemModel -> this.toDomain()
        is CdFirestopProductsItemModel -> this.toDomain()
        is CdFirestopStatusItemModel -> this.toDomain()
        is CdHintItemModel -> this.toDomain()
        is CdImageItemModel -> this.toDomain()
        is CdPdfItemModel -> this.toDomain()
        is CdPictureItemModel -> this.toDomain()
        is CdPicturesItemModel -> this.toDomain()
        is CdSignatureItemModel -> this.toDomain()
        is CdTableItemModel -> this.toDomain(
            unitSystem = unitSystem,
            dataTableRows = dataTableRows
        )

        is CmcdParameterItemModel -> this.toDomain(
            unitSystem = unitSystem,
        )

        is CmcdSeparatorItemModel -> this.toDomain()
        is CdTitleItemModel -> this.toDomain()
    }


/**
 * Picture type resolution follows the same name-match-or-Fallback rule as page types. The values
 * list and the timestamps list are converted independently, and either one becomes empty when
 * null, so their lengths are not tied to each other. Each stored picture id is wrapped as the Left
 * side of a ParcelableEither.
 */
fun CdFirestopPicturesItemModel.toDomain(): CdFirestopPicturesItem =
    CdFirestopPicturesItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        pictureType = pictureType?.let { enum ->
            CdFirestopDocumentPictureType.values().find { it.name == enum }
                ?: let {
                    // A name with no matching constant is logged and replaced by Fallback.
                    DebugLog.e(CdFirestopDocumentPictureType::class.simpleName, "$enum not found.")
                    CdFirestopDocumentPictureType.Fallback
                }
        } ?: let {
            // Reached only for a null pictureType, which is logged as "null not found.".
            DebugLog.e(CdFirestopDocumentPictureType::class.simpleName, "$pictureType not found.")
            CdFirestopDocumentPictureType.Fallback
        },
        displayName = DisplayName(
            value = displayName
        ),
        maxPictures = MaxPictures(
            value = maxPictures
        ),
        values = values?.map { ParcelableEither.Left(FirestopPictureId(it)) } ?: emptyList(),
        timestamps = timestamps?.map { Timestamp(it) } ?: emptyList()
    )

fun CdFirestopProductsItemModel.toDomain(): CdFirestopProductsItem =
    CdFirestopProductsItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        products = products.map { product -> product.toDomain() },
        productValues = productValues?.map { productValue ->
            productValue.toDomain()
        } ?: emptyList(),
        mandatory = mandatory?.let {
            // Wraps the model's flag unchanged.
            Mandatory(
                value = it
            )
        }
    )

/**
 * The raw value is passed through without conversion. A missing number defaults to 0, so a domain
 * status item always carries a Number. The enum values are required and are converted one by one.
 */
fun CdFirestopStatusItemModel.toDomain(): CdFirestopStatusItem =
    CdFirestopStatusItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        value = value,
        number = Number(
            value = number ?: 0
        ),
        enumValues = enumValues.map { enum -> enum.toDomain() }
    )

/**
 * Unlike most other items, the display name here is optional and stays null when absent.
 */
fun CdHintItemModel.toDomain(): CdHintItem =
    CdHintItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        displayName = displayName?.let { DisplayName(it) }
    )

/**
 * Carries only the common id and visibility fields plus the wrapped image url.
 */
fun CdImageItemModel.toDomain(): CdImageItem =
    CdImageItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        url = Url(
            value = url
        )
    )

/**
 * Display name is required, while available and mandatory stay null when the model omits them.
 */
fun CdPdfItemModel.toDomain(): CdPdfItem =
    CdPdfItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        displayName = DisplayName(
            value = displayName
        ),
        available = available?.let { Available(it) },
        mandatory = mandatory?.let { Mandatory(it) }
    )


/**
 * Same shape as the pdf item but without a mandatory flag.
 */
fun CdPictureItemModel.toDomain(): CdPictureItem =
    CdPictureItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        displayName = DisplayName(
            value = displayName
        ),
        available = available?.let { Available(it) }
    )

/**
 * A null pictureIds list becomes an empty list, so an item with no pictures yet still holds a
 * non-null list.
 */
fun CdPicturesItemModel.toDomain(): CdPicturesItem =
    CdPicturesItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        displayName = DisplayName(
            value = displayName
        ),
        pictureIds = pictureIds?.map { PictureId(it) } ?: emptyList()
    )

/**
 * Built with the same fields as a single picture item: required display name and optional
 * availability.
 */
fun CdSignatureItemModel.toDomain(): CdSignatureItem =
    CdSignatureItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        displayName = DisplayName(
            value = displayName
        ),
        available = available?.let { Available(it) }
    )

fun CdTableItemModel.toDomain(
    unitSystem: UnitSystem = UnitSystem.Fallback,
    dataTableRows: List<Map<String, String>>? = null
): CdTableItem =
    CdTableItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        displayName = DisplayName(
            value = displayName
        ),
        columns = columns.toDomain(
            unitSystem = unitSystem,
            dataTableRows = dataTableRows
        ),
        dataTableRows = dataTableRows ?: emptyList()
    )

/**
 * Holds only the common fields plus a required display name.
 */
fun CdTitleItemModel.toDomain(): CdTitleItem =
    CdTitleItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        displayName = DisplayName(
            value = displayName
        )
    )


/**
 * The unit system has no default here, so the section item dispatcher must pass it along. The data
 * type follows the same name-match-or-Fallback rule. The enum list is picked by unit system before
 * its entries are converted, and value and values are copied over as they are.
 */
fun CmcdParameterItemModel.toDomain(
    unitSystem: UnitSystem
): CmcdParameterItem =
    CmcdParameterItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) },
        dataType = dataType?.let { parameterType ->
            CmcdParameterType.values().find { it.name == parameterType }
                ?: let {
                    // A data type name that matches no constant is logged and then replaced by
                    // Fallback.
                    DebugLog.e(CmcdParameterType::class.simpleName, "$parameterType not found.")
                    CmcdParameterType.Fallback
                }
        } ?: let {
            // Reached only when dataType is null.
            DebugLog.e(CmcdParameterType::class.simpleName, "$dataType not found.")
            CmcdParameterType.Fallback
        },
        displayName = DisplayName(
            value = displayName
        ),
        value = value,
        values = values,
        enumValues = when (unitSystem) {
            // Metric-specific options win when present. For example, with metricalEnumValues null
            // and enumValues ["a","b"], the general list is used. If both are null, enumValues
            // stays null, because the following map is only applied to a non-null list.
            UnitSystem.Metrical -> metricalEnumValues ?: enumValues
            // Same rule as the metric case, using the imperial list.
            UnitSystem.Imperial -> imperialEnumValues ?: enumValues
            // The unit-specific lists are ignored entirely under Fallback.
            UnitSystem.Fallback -> enumValues
        }?.map { it.toDomain() },
        hiddenBy = hiddenBy?.let { HiddenBy(it) },
        hidden = hidden?.let { Hidden(it) },
        autoCorrectEnabled = autoCorrectEnabled?.let { AutoCorrectEnabled(it) },
        editable = editable?.let { Editable(it) },
        printable = printable?.let { Printable(it) },
        unit = unit?.let {
            Unit(
                value = it
            )
        },
        validationRegex = validationRegex?.let {
            ValidationRegex(
                value = it
            )
        },
        mandatory = mandatory?.let {
            Mandatory(
                value = it
            )
        },
        maxLength = maxLength?.let {
            MaxLength(
                value = it
            )
        }
    )

/**
 * A separator carries only an id and the visibility conditions.
 */
fun CmcdSeparatorItemModel.toDomain(): CmcdSeparatorItem =
    CmcdSeparatorItem(
        id = ParameterId(
            value = id
        ),
        dependsOn = dependsOn?.let { DependsOn(it) },
        showForValues = showForValues?.map { ShowForValues(it) },
        hideForValues = hideForValues?.map { HideForValues(it) }
    )

/**
 * A null manufacturer selects the own-range product, and any manufacturer selects the third-party
 * type. The declared return type is AvailableProduct, so both branches must produce a subtype of
 * it.
 */
fun CdFirestopAvailableProductModel.toDomain(): AvailableProduct =
    if (manufacturer == null) {
        // The id stays nullable in this branch. Each variant is given the product's picture url,
        // because variants take their picture from the parent product rather than from their own
        // data. Null variants become an empty list.
        CdFirestopAvailableProduct(
            id = id?.let { ProductId(it) },
            name = Name(
                value = name
            ),
            pictureUrl = pictureUrl?.let { PictureUrl(it) },
            variants = variants?.map { variant ->
                variant.toDomain(productPicture = pictureUrl)
            } ?: emptyList()
        )
    } else {
        // Third-party products need an id, so a missing one is replaced by the literal "none". The
        // manufacturer is non-null here because the null check above already split it off.
        CdFirestopAvailableThirdPartyProduct(
            id = ProductId(
                value = id ?: "none"
            ),
            name = Name(
                value = name
            ),
            manufacturer = Manufacturer(
                value = manufacturer
            )
        )
    }

/**
 * Splits on the manufacturer the same way, but the id is wrapped directly without a "none"
 * substitute, and the result type is SelectableFirestopProduct.
 */
fun CdFirestopProductModel.toDomain(): SelectableFirestopProduct =
    if (manufacturer == null) {
        // A missing article number is replaced by "none". System numbers go through the
        // null-tolerant helper at the end of this file.
        CdFirestopFischerProductVariant(
            id = ProductId(
                value = id
            ),
            name = Name(
                value = name
            ),
            pictureUrl = pictureUrl?.let { PictureUrl(it) },
            articleNumber = ArticleNumber(
                value = articleNumber ?: "none"
            ),
            systemNumbers = systemNumbers.toSystemNumbers()
        )
    } else {
        // The id is used as given, and the manufacturer is known to be non-null in this branch.
        CdFirestopAvailableThirdPartyProduct(
            id = ProductId(
                value = id
            ),
            name = Name(
                value = name
            ),
            manufacturer = Manufacturer(
                value = manufacturer
            )
        )
    }

/**
 * Wraps the display name and passes the option value through unchanged.
 */
fun CmcdParameterEnumModel.toDomain(): CmcdParameterEnum =
    CmcdParameterEnum(
        displayName = DisplayName(
            value = displayName
        ),
        value = value
    )

/**
 * The picture comes from the productPicture argument, which the parent product passes in, and not
 * from the variant model. A null argument leaves pictureUrl null. Here the article number is
 * wrapped without a fallback.
 */
fun CdFirestopFischerProductVariantModel.toDomain(
    productPicture: String?
): CdFirestopFischerProductVariant =
    CdFirestopFischerProductVariant(
        id = ProductId(
            value = id
        ),
        name = Name(
            value = name
        ),
        pictureUrl = productPicture?.let {
            PictureUrl(
                value = it
            )
        },
        articleNumber = ArticleNumber(
            value = articleNumber
        ),
        systemNumbers = systemNumbers.toSystemNumbers()
    )

/**
 * A null list becomes empty, and each string is wrapped as a SystemNumber in the same order, so
 * ["A","B"] yields two SystemNumber values.
 */
fun List<String>?.toSystemNumbers(): List<SystemNumber> =
    this?.map { systemNumber ->
        SystemNumber(systemNumber)
    } ?: emptyList()
