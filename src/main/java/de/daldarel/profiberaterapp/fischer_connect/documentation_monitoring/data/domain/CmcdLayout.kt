/*
 * Extension functions that compare, rebuild and read an immutable form layout of pages, sections
 * and typed items; each change returns a copy built with copy and map. An edit passes from the
 * page layout through each section down to the items, and every item whose id equals the updated
 * item's id is replaced. applyItemDependencies then recomputes item visibility and narrows the
 * systemNumber choices to those shared by the selected product variants. Finished sections become
 * document properties and create, update or properties payloads. Lookups walk pages and sections
 * in order and return the first match.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.net.Uri

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue.Companion.asEnumValue
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopCreateDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopUpdateDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.util.DebugLog

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

// ------------------------------
// CmcdPageLayoutModifiers
// ------------------------------

fun CmcdPageLayout.findChanges(layout: CmcdPageLayout): Boolean = when {
    // The same instance cannot differ, so the page-by-page walk is skipped.
    this === layout -> false
    // A page added or removed counts as a change. With equal counts, pages are compared pairwise
    // by index, so reordered pages also count as changes.
    layout.pages.size != pages.size -> true
    else -> pages.withIndex().any { (index, page) -> page.findChanges(layout.pages[index]) }
}

/**
 * Sets editable on parameter items directly in sections and on parameter items one level down in a
 * table item's column sections. Every other item, including non-parameter items inside tables, is
 * returned unchanged.
 */
fun CmcdPageLayout.applyEditableState(editable: Editable): CmcdPageLayout =
    this.copy(
        pages = pages.map { page ->
            page.copy(
                sections = page.sections.map { section ->
                    section.copy(
                        items = section.items.map { item ->
                            when (item) {
                                is CmcdSectionItem.CmcdParameterItem -> item.copy(editable = editable)
                                is CmcdSectionItem.CdTableItem -> item.copy(
                                    columns = item.columns.copy(
                                        sections = item.columns.sections.map { section ->
                                            section.copy(
                                                items = section.items.map { item ->
                                                    if (item is CmcdSectionItem.CmcdParameterItem) {
                                                        // Tables are only unwrapped one level here, so a
                                                        // table nested inside a table column keeps its own
                                                        // editable values.
                                                        item.copy(editable = editable)
                                                    } else item
                                                }
                                            )
                                        }.toPersistentList()
                                    )
                                )
                                else -> item
                            }
                        }
                    )
                }.toPersistentList()
            )
        }
    )

/**
 * Runs the section-level dependency pass separately on each page, so an item on one page never
 * hides or filters an item on another page.
 */
fun CmcdPageLayout.applyItemDependencies(): CmcdPageLayout = this.copy(
    pages = pages.map { it.copy(sections = it.sections.applyItemDependencies()) }
)

/**
 * Replaces the item on every page; an id that appears on two pages is updated in both. An unknown
 * id leaves the content unchanged but still produces copied pages.
 */
fun CmcdPageLayout.onSectionItemChanged(updatedItem: CmcdSectionItem): CmcdPageLayout {
    // Start time for the debug log below, measured around the whole rebuild.
    val nanoTime = System.nanoTime()
    return this.copy(
        pages = pages.map { it.copy(sections = it.sections.onSectionItemChanged(updatedItem)) },
    ).let {
        val elapsedNanos = (System.nanoTime() - nanoTime)
        DebugLog.i("CmcdPageLayout", "onSectionItemChanged took ${elapsedNanos / 1000}ms (${elapsedNanos}ns)")
        it
    }
}

/**
 * Applies the items one after another in argument order, each on the result of the previous step.
 * If two arguments share an id, the later one wins; with no arguments the given layout instance is
 * returned.
 */
fun <T : CmcdSectionItem> onMultipleSectionItemChanged(
    layout: CmcdPageLayout,
    vararg updatedItems: T,
): CmcdPageLayout {
    var applyingLayout = layout
    for (item in updatedItems) {
        applyingLayout = applyingLayout.copy(
            pages = applyingLayout.pages.map { it.copy(sections = it.sections.onSectionItemChanged(item)) }
        )
    }
    return applyingLayout
}

/**
 * Searches only the top-level items of each section, not items inside table columns. It returns
 * the first item of type T whose id string matches, in page then section order, or null.
 */
inline fun <reified T : CmcdSectionItem> List<CmcdPage>.ListCmcdPageFindById(id: String): T? =
    this.flatMap { it.sections }.flatMap { it.items.filterIsInstance<T>() }.firstOrNull { it.id.value == id }

/**
 * Collects every top-level item of type T in page and section order, so the result can hold items
 * from several pages.
 */
inline fun <reified T : CmcdSectionItem> List<CmcdPage>.ListCmcdPageFindAllByType(): List<T> =
    this.flatMap { it.sections }.flatMap { it.items.filterIsInstance<T>() }

/**
 * Keeps pages whose type is among the arguments, in their original order. Called with no types, it
 * returns a layout with no pages.
 */
fun CmcdPageLayout.filterPagesByType(
    vararg types: CmcdPage.CmcdPageType,
): CmcdPageLayout = this.copy(pages = pages.filter { it.type in types })

// ------------------------------
// CmcdPageModifiers
// ------------------------------

fun CmcdPage.findChanges(page: CmcdPage): Boolean = when {
    // Unlike the layout comparison, there is no identity shortcut, so even the same page is walked
    // section by section.
    sections.size != page.sections.size -> true
    else -> sections.withIndex().any { (index, section) -> section.findChanges(page.sections[index]) }
}

/**
 * @return all values in the [CmcdPage] accessible via the [CmcdSectionItem.id] as key
 */
fun CmcdPage.toTableMap(): Map<String, String> = buildMap {
    // Only parameter items with a non-null value are added. When two items share an id, the later
    // one in section order overwrites the earlier entry.
    sections
        .flatMap { it.items }
        .filterIsInstance<CmcdSectionItem.CmcdParameterItem>()
        .forEach {
            it.value?.let { value -> put(it.id.value, value) }
        }
}

/**
 * With a null protocolId the list is returned as is. Otherwise every signature item on every page
 * gets the id and all other items stay as they were.
 */
fun List<CmcdPage>.applyProtocolIdToSignature(protocolId: ProtocolId? = null): List<CmcdPage> = when {
    protocolId == null -> this
    else -> this.map {
        it.copy(
            sections = it.sections.map { section ->
                section.copy(
                    items = section.items.map { sectionItem ->
                        when (sectionItem) {
                            is CmcdSectionItem.CdSignatureItem -> sectionItem.copy(protocolId = protocolId)
                            else -> sectionItem
                        }
                    }
                )
            }.toPersistentList()
        )
    }
}

/**
 * A null context returns the same list. Otherwise each page's sections have their picture items
 * rebound to the given context.
 */
fun List<CmcdPage>.applyPictureUris(sectionContext: CmcdSectionItem.SectionContext?): List<CmcdPage> = when {
    sectionContext == null -> this
    else -> this.map {
        it.copy(
            sections = it.sections.applyPictureUris(sectionContext)
        )
    }
}

/**
 * Same pattern as applyPictureUris, but it stores the context on pictures-list items instead of
 * wrapping a picture function.
 */
fun List<CmcdPage>.applyPicturesUrls(sectionContext: CmcdSectionItem.SectionContext?): List<CmcdPage> = when {
    sectionContext == null -> this
    else -> this.map {
        it.copy(
            sections = it.sections.applyPicturesUrls(sectionContext)
        )
    }
}

/**
 * Concatenates each page's properties in page order; duplicate ids across pages are kept as
 * separate entries.
 */
fun List<CmcdPage>.ListCmcdPageToProperties(): List<DocumentProperty> =
    this.flatMap { it.sections.toProperties() }

// ------------------------------
// CmcdSectionModifiers
// ------------------------------

fun CmcdSectionLayout.applySiteRole(siteRole: CmcdSiteRole): CmcdSectionLayout = this.copy(
    sections = sections.map { section ->
        section.copy(
            items = section.items.map { item ->
                when (item) {
                    is CmcdSectionItem.HasCmcdSiteRole -> item.copySiteRole(siteRole)
                    else -> item
                }
            }
        )
    }.toPersistentList()
)

/**
 * Same rule as the page layout comparison: identity means unchanged, a different section count
 * means changed, otherwise sections are compared by index.
 */
fun CmcdSectionLayout.findChanges(layout: CmcdSectionLayout): Boolean = when {
    this === layout -> false
    layout.sections.size != sections.size -> true
    else -> sections.withIndex().any { (index, section) -> section.findChanges(layout.sections[index]) }
}

/**
 * Returns false at the first item that reports itself mandatory and not set. Items without
 * IsMandatoryValueSet are never checked, and an empty layout counts as complete.
 */
fun CmcdSectionLayout.mandatoryParameterSet(): Boolean {
    sections.forEach { section ->
        section.items.forEach { item ->
            if (
                item is CmcdSectionItem.IsMandatoryValueSet &&
                item.isMandatory() &&
                !item.isSet()
            ) return false
        }
    }
    return true
}

/**
 * Resets inputs section by section; the layout's other fields are carried over by copy.
 */
fun CmcdSectionLayout.clearAllInputs(): CmcdSectionLayout = this.copy(
    sections = sections.clearAllInputs()
)

fun CmcdSectionLayout.applyItemDependencies(): CmcdSectionLayout = this.copy(
    sections = sections.applyItemDependencies()
)

fun CmcdSectionLayout.onSectionItemChanged(updatedItem: CmcdSectionItem): CmcdSectionLayout = this.copy(
    sections = sections.onSectionItemChanged(updatedItem)
)

/**
 * Delegates to the section list; planLocation is passed through unchanged and may be null.
 */
fun CmcdSectionLayout.toCdFirestopCreateDocumentPayload(
    planLocation: CmcdPlanLocation?,
): CdFirestopCreateDocumentPayload = sections.toCdFirestopCreateDocumentPayload(planLocation)

fun CmcdSectionLayout.toCdFirestopUpdateDocumentPayload(): CdFirestopUpdateDocumentPayload =
    sections.toCdFirestopUpdateDocumentPayload()

/**
 * Unlike the create and update payloads, this one keeps the status property.
 */
fun CmcdSectionLayout.toCmcdPropertiesPayload(): CmcdPropertiesPayload =
    sections.toCmcdPropertiesPayload()

/**
 * Returns true when there is no systemNumber item, its value is null or no products item exists.
 * It also returns true when enumValues is null or does not contain the selected value.
 */
fun CmcdSectionLayout.systemComplete(): Boolean =
    sections
        .asSequence()
        .flatMap { it.items.filterIsInstance<CmcdSectionItem.CmcdParameterItem>() }
        .find { it.id.value == "systemNumber" }
        ?.takeIf { it.value != null }
        ?.let { systemNumberItem ->
            sections
                .asSequence()
                .flatMap { it.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>() }
                .firstOrNull()
                ?.let { productsItem ->
                    val selectedSystemNumber =
                        systemNumberItem.enumValues?.firstOrNull { it.value == systemNumberItem.value }?.let {
                            // The SystemNumber is built from the matched choice's displayName, not
                            // from its stored value. For example, value "2" with display name
                            // "S-12" looks up variants carrying "S-12".
                            SystemNumber(it.displayName.value)
                        } ?: return@let true
                    // Collects every variant, across all products offered by the products item,
                    // that carries the selected system number.
                    val allVariants = productsItem.products.findVariantsWithSystemNumber(
                        selectedSystemNumber,
                    )

                    // Complete only when every such variant is selected. If the selected system
                    // has three variants and two are chosen, this is false. If no variant carries
                    // the number, the list is empty and this is true.
                    productsItem.productValues.containsAll(allVariants)
                } ?: true
        } ?: true

// ------------------------------
// List<CmcdSectionModifiers>
// ------------------------------

fun List<CmcdSection>.onSectionItemChanged(
    updatedItem: CmcdSectionItem,
): PersistentList<CmcdSection> {
    // Start time for the debug log, taken before the sections are rebuilt.
    val nanoTime = System.nanoTime()
    // Every section is rebuilt, even those that do not contain the updated id.
    return this.map { section -> section.onSectionItemChanged(updatedItem) }.toPersistentList().let {
        val elapsedNanos = (System.nanoTime() - nanoTime)
        DebugLog.i("Layout", "onSectionItemChanged took ${elapsedNanos / 1000}ms (${elapsedNanos}ns)")
        it
    }
}

/**
 * Each section clears its own item kinds; the result is made persistent for the page and layout
 * copies.
 */
fun List<CmcdSection>.clearAllInputs(): PersistentList<CmcdSection> = this
    .map { section -> section.clearAllInputs() }
    .toPersistentList()

/**
 * Updates the visibility of items which are dependent on other items and restricts the
 * system number choices to the ones shared by all selected product variants.
 */
fun List<CmcdSection>.applyItemDependencies(): PersistentList<CmcdSection> {
    // Visibility is resolved first. The system-number step then copies the systemNumber item from
    // this output, so the visibility just set on it is kept when that item is written back.
    var manipulatedSections = map { section -> section.applyHideAndShowForValuesDependencies() }

    // Runs once over all sections together, because the products item and the systemNumber item
    // can sit in different sections.
    manipulatedSections = manipulatedSections.applySystemEjNumberDependencies()

    return manipulatedSections.toPersistentList()
}

/**
 * When no parameter item has the id systemNumber, or its enumValues is null, the sections are
 * returned unchanged.
 */
private fun List<CmcdSection>.applySystemEjNumberDependencies(): List<CmcdSection> {
    var manipulatedSections = this
    flatMap { it.items.filterIsInstance<CmcdSectionItem.CmcdParameterItem>() }
        .firstOrNull { it.id.value == "systemNumber" }
        ?.let {
            // Stays null when no products item exists or no product variants are selected. The
            // write-back below then clears selectableEnumValues.
            var filteredEnumValues: List<CmcdParameterEnum>? = null

            it.enumValues?.let { currentEnumValues ->
                flatMap { section ->
                    section.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>()
                }.firstOrNull()?.let { productsItem ->
                    productsItem.productValues?.filterIsInstance<CdFirestopFischerProductVariant>()
                        ?.map { variant -> variant.systemNumbers.toSet() }
                        ?.let { setOfSystemNumbers ->
                            if (setOfSystemNumbers.isNotEmpty()) {
                                // Example: variant A has numbers {S1, S2} and variant B has {S2,
                                // S3}; the intersection is {S2}, so only the choice whose value is
                                // S2 stays. Disjoint sets give an empty list, which leaves no
                                // choice selectable.
                                val sharedSystemNumbers = setOfSystemNumbers
                                    .reduce { acc, set -> acc.intersect(set) }
                                    .map { it.value }

                                // Filters from the full enumValues, never from an earlier
                                // selectableEnumValues, so deselecting a product widens the
                                // choices again.
                                filteredEnumValues = currentEnumValues.filter { enumValue ->
                                    enumValue.value in sharedSystemNumbers
                                }
                            } else {
                                // This null is discarded; filteredEnumValues stays null, so every
                                // entry of enumValues can be chosen again.
                                null
                            }
                        }
                }

                // The item is written back even when nothing was filtered, replacing every item
                // with the same id in all sections. enumValues keeps every choice, so a later
                // product selection filters from all of them; the dropdown offers the filtered
                // ones through selectableEnumValues.
                val changedSystemNumberSectionItem = it.copy(
                    selectableEnumValues = filteredEnumValues
                )
                // Written into the sections already processed here, which carry the visibility
                // results from the hide-and-show pass.
                manipulatedSections = manipulatedSections.onSectionItemChanged(
                    updatedItem = changedSystemNumberSectionItem
                )
            }
        }
    return manipulatedSections
}

/**
 * Works on one section at a time. Both the hiddenBy item and the dependsOn item are looked up only
 * among this section's items, and always in the section as it was before this pass.
 */
private fun CmcdSection.applyHideAndShowForValuesDependencies(): CmcdSection = this.copy(
    items = this.items.map { item ->
        val hiddenByItem = (item as? CmcdSectionItem.CmcdParameterItem)?.hiddenBy?.let { hiddenById ->
            val parameterId = ParameterId(hiddenById.value)
            // The hiding item is matched by id. If it is missing, the item keeps its current
            // visibility.
            this.items.firstOrNull { it.id == parameterId }
                ?.let { hidingItem -> item.copyVisibility(hidingItem.isHiddenByThisVisible) }
        } ?: item

        // A dependsOn rule overrides any visibility set from hiddenBy. showForValues is checked
        // before hideForValues, and an item with dependsOn but neither list becomes visible.
        hiddenByItem
            .takeIf { it.dependsOn != null }
            ?.let { dependencyItem ->
                dependencyItem.showForValues?.let {
                    // `this` is the section here, so the private single-section check is used, not
                    // the list version.
                    hiddenByItem.copyVisibility(
                        this.showForValues(dependencyItem)
                    )
                } ?: dependencyItem.hideForValues?.let {
                    // Hidden when the dependency's current value is listed in hideForValues,
                    // visible otherwise.
                    hiddenByItem.copyVisibility(!this.hideForValues(dependencyItem))
                } ?: hiddenByItem.copyVisibility(true)
            }
            ?: hiddenByItem
    },
)

/**
 * The when has a branch for every item type, so a new item type needs a decision here. Only status
 * items and parameter items with a value become properties; status items are included even when
 * their value is the reset value.
 */
fun List<CmcdSection>.toProperties(): List<DocumentProperty> =
    this.flatMap { section ->
        section.items.mapNotNull { item ->
            when (item) {
                is CmcdSectionItem.CdFirestopStatusItem -> DocumentProperty(
                    id = DocumentPropertyId(item.id.value),
                    value = DocumentPropertyValue(item.value),
                )
                is CmcdSectionItem.CdFirestopPicturesItem -> null
                is CmcdSectionItem.CdFirestopProductsItem -> null
                is CmcdSectionItem.CdPdfItem -> null
                is CmcdSectionItem.CdTableItem -> null
                is CmcdSectionItem.CmcdParameterItem -> item.value?.let { value ->
                    DocumentProperty(
                        id = DocumentPropertyId(item.id.value),
                        value = DocumentPropertyValue(value),
                    )
                }
                is CmcdSectionItem.CmcdSeparatorItem -> null
                is CmcdSectionItem.CdPictureItem -> null
                is CmcdSectionItem.CdPicturesItem -> null
                is CmcdSectionItem.CdSignatureItem -> null
                is CmcdSectionItem.CdTitleItem -> null
                is CmcdSectionItem.CdHintItem -> null
                is CmcdSectionItem.CdImageItem -> null
            }
        }
    }

/**
 * Returns from inside forEach directly, so the first match in section order wins and later
 * sections are not searched. Table column items are not searched.
 */
inline fun <reified T : CmcdSectionItem> List<CmcdSection>.findById(id: String): T? {
    this.forEach { section ->
        section.items.filterIsInstance<T>().find { it.id.value == id }?.let { return it }
    }
    return null // Return null if no match found.
}

/**
 * Returns the first item of type T in section order, or null when no section contains one.
 */
inline fun <reified T : CmcdSectionItem> List<CmcdSection>.findByType(): T? {
    this.forEach { section ->
        section.items.filterIsInstance<T>().firstOrNull()?.let { return it }
    }
    return null // Return null if no match found.
}

/**
 * Keeps all matches in section order, unlike findByType, which stops at the first.
 */
inline fun <reified T : CmcdSectionItem> List<CmcdSection>.findAllByType(): List<T> =
    this.flatMap { section -> section.items.filterIsInstance<T>() }

/**
 * A null context returns the same list. Only picture items are rewrapped; all other items are kept
 * as they are.
 */
fun PersistentList<CmcdSection>.applyPictureUris(sectionContext: CmcdSectionItem.SectionContext?): PersistentList<CmcdSection> =
    when (sectionContext) {
        // Same list returned; no copy is made.
        null -> this
        else -> this.map { section ->
            section.copy(
                items = section.items.map { item ->
                    (item as? CmcdSectionItem.CdPictureItem)?.let { pictureItem ->
                        // The uri is resolved lazily when the picture is requested.
                        pictureItem.copy(
                            pictureUri = { pictureItem.pictureUri(sectionContext) },
                        )
                    } ?: item
                }
            )
        }.toPersistentList()
    }

/**
 * Stores the context on every pictures-list item, replacing any context set before.
 */
fun PersistentList<CmcdSection>.applyPicturesUrls(sectionContext: CmcdSectionItem.SectionContext?): PersistentList<CmcdSection> =
    when (sectionContext) {
        // Same list returned; no copy is made.
        null -> this
        else -> this.map { section ->
            section.copy(
                items = section.items.map { item ->
                    (item as? CmcdSectionItem.CdPicturesItem)?.copy(
                        sectionContext = sectionContext,
                    ) ?: item
                }
            )
        }.toPersistentList()
    }

/**
 * True when any section holds the dependency with a listed value; the search stops at the first
 * such section.
 */
fun List<CmcdSection>.showForValues(item: CmcdSectionItem): Boolean = this.any { it.showForValues(item) }

private fun CmcdSection.showForValues(
    item: CmcdSectionItem,
): Boolean = this.items.filterIsInstance<CmcdSectionItem.CmcdParameterItem>().any {
    // Elvis binds tighter than &&, so the value is only wrapped once the ids match. Example:
    // dependsOn "type" with showForValues containing "A" matches an item "type" whose value is
    // "A". A null value or a null list gives false.
    it.id.value == item.dependsOn?.value && item.showForValues?.contains(
        ShowForValues(it.value ?: return@any false),
    ) ?: return@any false
}

/**
 * Mirrors showForValues, but checks hideForValues.
 */
fun List<CmcdSection>.hideForValues(item: CmcdSectionItem): Boolean = this.any { it.hideForValues(item) }

private fun CmcdSection.hideForValues(
    item: CmcdSectionItem,
): Boolean = this.items.filterIsInstance<CmcdSectionItem.CmcdParameterItem>().any {
    // Same evaluation as showForValues: the id must match, then the dependency's non-null value
    // must be in hideForValues, otherwise the result is false.
    it.id.value == item.dependsOn?.value && item.hideForValues?.contains(
        HideForValues(it.value ?: return@any false),
    ) ?: return@any false
}

/**
 * installed is true only when the first status item resolves to INSTALLED; a missing status item
 * gives false. The status is sent only as installed, so it is removed from properties. productIds
 * come from the first products item only, and are empty when there is none.
 */
fun List<CmcdSection>.toCdFirestopCreateDocumentPayload(
    planLocation: CmcdPlanLocation?,
): CdFirestopCreateDocumentPayload = CdFirestopCreateDocumentPayload(
    installed = this
        .flatMap { it.items.filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>() }
        .firstOrNull()
        ?.cdFirestopDocumentStatus()
        ?.equals(CdFirestopDocumentStatus.INSTALLED)
        ?: false,
    properties = this
        .toProperties()
        .filterNot { it.id.value == CmcdSectionItem.SectionIds.Status.id },
    productIds = this
        .flatMap { it.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>() }
        .firstOrNull()
        ?.productValues
        ?.map { it.id }
        ?: emptyList(),
    planLocation = planLocation,
)

/**
 * Builds the same properties and productIds as the create payload, without installed or
 * planLocation.
 */
fun List<CmcdSection>.toCdFirestopUpdateDocumentPayload(): CdFirestopUpdateDocumentPayload =
    CdFirestopUpdateDocumentPayload(
        properties = this
            .toProperties()
            .filterNot { it.id.value == CmcdSectionItem.SectionIds.Status.id },
        productIds = this
            .flatMap { it.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>() }
            .firstOrNull()
            ?.productValues
            ?.map { it.id }
            ?: emptyList(),
    )

/**
 * Sends every property, including the status item's value.
 */
fun List<CmcdSection>.toCmcdPropertiesPayload(): CmcdPropertiesPayload =
    CmcdPropertiesPayload(
        properties = this.toProperties(),
    )

// ------------------------------
// CmcdSection
// ------------------------------

fun CmcdSection.onSectionItemChanged(
    updatedItem: CmcdSectionItem,
): CmcdSection {
    // Matches by id only, so the replacement may be a different item type. Every item with that id
    // in the section is replaced.
    return this.copy(items = this.items.map { if (it.id == updatedItem.id) updatedItem else it })
}

/**
 * Every item gets a value lookup. Items whose id is missing from data receive null from copyValue.
 */
fun CmcdSection.applyData(
    data: Map<String, String>,
): CmcdSection = this.copy(
    items = this.items.map { it.copyValue(data[it.id.value]) },
)

/**
 * Parameter values are cleared and product and picture selections are emptied. The status goes
 * back to INITIAL rather than null, so the status property is still present. Other item types are
 * left untouched.
 */
fun CmcdSection.clearAllInputs(): CmcdSection = this.copy(
    items = items.map { item ->
        when (item) {
            is CmcdSectionItem.CdFirestopProductsItem -> item.copy(productValues = emptyList())
            is CmcdSectionItem.CdFirestopPicturesItem -> item.copy(values = emptyList(), selectedIndex = null)
            is CmcdSectionItem.CdFirestopStatusItem -> item.copy(
                value = "INITIAL",
            )
            is CmcdSectionItem.CmcdParameterItem -> item.copy(value = null)
            else -> item
        }
    },
)

/**
 * No identity shortcut; items are compared pairwise by index after the count check.
 */
fun CmcdSection.findChanges(section: CmcdSection): Boolean = when {
    section.items.size != this.items.size -> true
    else -> this.items.withIndex().any { (index, item) -> item.findChanges(section.items[index]) }
}

// ------------------------------
// List<*>
// ------------------------------

fun List<AvailableProduct>.findVariantsWithSystemNumber(systemNumber: SystemNumber): List<CdFirestopFischerProductVariant> =
    this
        .filterIsInstance<CdFirestopAvailableProduct>()
        .flatMap { product ->
            product
                .variants
                .filter { systemNumber in it.systemNumbers }
        }

// TODO: maybe we should move that to 'CmcdSectionItem.CdFirestopPicturesItem' as function or computed property
fun CmcdSectionItem.CdFirestopPicturesItem.firestopIdPictures(): List<FirestopPictureId> =
    this.values
        .mapNotNull { either ->
            when (either) {
                is ParcelableEither.Right -> null
                is ParcelableEither.Left -> either.value
            }
        }

// TODO: maybe we should move that to 'CmcdSectionItem.CdFirestopPicturesItem' as function or computed property
fun CmcdSectionItem.CdFirestopPicturesItem.uriPictures(): List<Uri> =
    this.values
        .mapNotNull { either ->
            when (either) {
                is ParcelableEither.Right -> either.value
                is ParcelableEither.Left -> null
            }
        }

// TODO: maybe we should move that to 'CmcdSectionItem.CdPdfItem' as function or computed property
fun CmcdSectionItem.CdPdfItem.pdfUri(): Uri = this.value?.let { Uri.parse(it) } ?: Uri.EMPTY

// TODO: maybe we should move that to 'CmcdSectionItem.CdFirestopStatusItem' as function or computed property
fun CmcdSectionItem.CdFirestopStatusItem.cdFirestopDocumentStatus(): CdFirestopDocumentStatus {
        // The stored string is converted with FALLBACK as the default value passed to asEnumValue;
        // the create payload compares the result with INSTALLED.
        return this.value.asEnumValue(
            CdFirestopDocumentStatus.FALLBACK,
        )
}
