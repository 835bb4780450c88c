package de.daldarel.profiberaterapp.catalog.product.viewmodel

import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.graphql.domain.Id
import de.daldarel.graphql.domain.Page
import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.graphql.domain.increment
import de.daldarel.graphql.domain.range
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ProductApplicationsFragment
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment
import de.daldarel.profiberaterapp.catalog.product.ProductDescriptionFragment
import de.daldarel.profiberaterapp.catalog.product.ProductDocumentsFragment
import de.daldarel.profiberaterapp.catalog.product.ProductTechnicalDataFragment
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.resetAllFilter
import de.daldarel.profiberaterapp.catalog.resetFilter
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.VideoId
import de.daldarel.profiberaterapp.util.subList
import de.pelnora.common.feedbacksystem.android.ViewModelFragment.ScreenOrientation
import de.pelnora.common.util.extensions.exhaustive

/**
 * Drops all loaded and detailed variants together with their paging, so the paging starts again
 * from the default state.
 */
private fun NgProductFamilyViewModel.State.Data.resetItems(): NgProductFamilyViewModel.State.Data =
    copy(
        variants = NgProductFamilyViewModel.State.Data.Variants(),
        detailedVariants = NgProductFamilyViewModel.State.Data.DetailedVariants(),
        visibleVariants = emptyList()
    )

private fun NgProductFamilyViewModel.State.Data.incrementVariantsPage(): NgProductFamilyViewModel.State.Data =
    copy(variants = variants.incrementPage())

internal fun NgProductFamilyViewModel.State.Data.Variants.pageVariantsIds(page: Page): List<Id> =
    pageVariantsItems(page).map { it.id }

/**
 * Only slices items that are already loaded; nothing is fetched here.
 */
fun NgProductFamilyViewModel.State.Data.Variants.pageVariantsItems(page: Page): List<SearchFactFinderNgVariants.VariantValuesObject> =
    items.subList(
        pagination.range(page, items.size)
    )

/**
 * reload runs only while pageReloadRequired is set, which is the case between incrementPage and
 * update.
 */
internal suspend fun NgProductFamilyViewModel.State.Data.Variants.reloadVariantsIfNecessary(
    reload: suspend () -> NgProductFamilyViewModel.State.Data.Variants,
): NgProductFamilyViewModel.State.Data.Variants =
    if (pageReloadRequired) {
        reload()
    } else {
        this
    }

fun NgProductFamilyViewModel.State.OpenProductDescription.fragment(): ProductDescriptionFragment =
    ProductDescriptionFragment.newInstance(
        title,
        description,
        features,
        advantages,
        properties,
    )

fun NgProductFamilyViewModel.State.OpenApplicationAndPermission.fragment(): ProductApplicationsFragment =
    ProductApplicationsFragment.newInstance(
        title,
        applications,
        materials,
        permissions,
    )

fun NgProductFamilyViewModel.State.OpenAssemblyInstructions.fragment(): ProductAssemblyFragment =
    ProductAssemblyFragment.newInstance(
        title,
        operationPrinciple,
        images,
        documents,
    )

fun NgProductFamilyViewModel.State.OpenTechnicalData.fragment(): ProductTechnicalDataFragment =
    ProductTechnicalDataFragment.newInstance(
        title,
        attributes,
        lineDrawings,
        loadTables,
    )

fun NgProductFamilyViewModel.State.OpenDocuments.fragment(): ProductDocumentsFragment =
    ProductDocumentsFragment.newInstance(
        title,
        additionalDocuments,
        permissions,
    )

fun NgProductFamilyViewModel.State.OpenVariant.fragment(): ProductVariantFragment =
    ProductVariantFragment.newInstance(
        productVariant,
    )

/**
 * Relies on every ProductFamily also being a Product; the cast throws otherwise.
 */
fun ProductFamily.displayList(getString: (stringResId: Int) -> String): List<DisplayItem> =
    (this as Product).displayList(getString)

fun ProductFamily.medias(): List<Media> =
    (this as Product).medias()

/**
 * Entries are added in a fixed order, and this order is the order shown. Each entry appears only
 * if its screen would have content.
 */
fun Product.displayList(getString: (stringResId: Int) -> String): List<DisplayItem> =
    mutableListOf<DisplayItem>().apply {
        if (
            !description.isNullOrBlank() || productInfo.advantages?.content?.firstOrNull() != null
        ) {
            add(DisplayItem.ProductDescription(getString(R.string.product_family_product_description)))
        }
        // A non-null materials content is enough here, even when it is empty.
        if (
            productInfo.applications?.content?.firstOrNull() != null ||
            productInfo.materials?.content != null ||
            productInfo.permissionLogos.isNotEmpty()
        ) {
            add(DisplayItem.ApplicationAndPermission(getString(R.string.product_family_application_and_permission)))
        }
        if (productInfo.operatingPrinciple?.content?.firstOrNull() != null || productInfo.assemblyImages.isNotEmpty()) {
            add(DisplayItem.AssemblyInstructions(getString(R.string.product_family_assembly_instructions)))
        }
        // Technical data exists only on ProductVariant, so a plain Product never gets this entry.
        if ((this@displayList is ProductVariant) && (
                attributes?.any() == true ||
                    lineDrawings?.any() == true ||
                    loadTables?.any() == true
                )
        ) {
            add(DisplayItem.TechnicalData(getString(R.string.product_technical_data_title)))
        }
        if (productInfo.additionalDocuments.isNotEmpty() || productInfo.permissions.isNotEmpty()) {
            add(DisplayItem.Documents(getString(R.string.product_family_download_documents)))
        }
    }

/**
 * Images keep their order. Videos are inserted as one block.
 */
fun Product.medias(): List<Media> =
    mutableListOf<Media>().apply {
        addAll(
            productInfo.images.map {
                Media.Image(url = it.url)
            },
        )
        // videos follow the first image, or lead the list if there are no images
        val indexOfVideos = if (isNotEmpty()) 1 else 0
        addAll(
            indexOfVideos,
            productInfo.videos.map {
                Media.Youtube(
                    thumbnailUrl = it.thumbnailUrl,
                    videoId = VideoId(it.videoId),
                )
            },
        )
    }

/**
 * Only the first content entry of each named list is passed on. Every state keeps this Data as
 * parent so it can be returned to.
 */
fun NgProductFamilyViewModel.State.Data.assembleState(displayItem: DisplayItem): NgProductFamilyViewModel.State =
    when (displayItem) {
        is DisplayItem.ProductDescription -> {
            NgProductFamilyViewModel.State.OpenProductDescription(
                parent = this,
                title = Title(displayItem.name),
                description = Description(family.description),
                features = family.productInfo.features?.content?.firstOrNull()
                    ?.let(NamedLists.Content::Features),
                advantages = family.productInfo.advantages?.content?.firstOrNull()
                    ?.let(NamedLists.Content::Advantages),
                properties = family.productInfo.properties?.content?.firstOrNull()
                    ?.let(NamedLists.Content::Properties),
            )
        }

        is DisplayItem.ApplicationAndPermission -> {
            NgProductFamilyViewModel.State.OpenApplicationAndPermission(
                parent = this,
                title = Title(displayItem.name),
                applications = family.productInfo.applications?.content?.firstOrNull()
                    ?.let(NamedLists.Content::Applications),
                materials = family.productInfo.materials?.content,
                permissions = family.productInfo.permissionLogos,
            )
        }

        is DisplayItem.AssemblyInstructions -> {
            NgProductFamilyViewModel.State.OpenAssemblyInstructions(
                parent = this,
                title = Title(displayItem.name),
                operationPrinciple = family.productInfo.operatingPrinciple?.content?.firstOrNull()
                    ?.let(NamedLists.Content::OperatingPrinciple),
                images = family.productInfo.assemblyImages,
                documents = family.productInfo.assemblyManuals,
            )
        }

        is DisplayItem.TechnicalData -> {
            NgProductFamilyViewModel.State.OpenTechnicalData(
                parent = this,
                title = Title(displayItem.name),
                attributes = family.attributes,
                lineDrawings = family.lineDrawings,
                loadTables = family.loadTables,
            )
        }

        is DisplayItem.Documents -> {
            NgProductFamilyViewModel.State.OpenDocuments(
                parent = this,
                title = Title(displayItem.name),
                additionalDocuments = family.productInfo.additionalDocuments,
                permissions = family.productInfo.permissions.map(Document::Permission),
            )
        }
    }.exhaustive()

/**
 * Appends a fetched page and clears pageReloadRequired, so the same page is not fetched again.
 */
fun NgProductFamilyViewModel.State.Data.Variants.update(
    pageItems: List<SearchFactFinderNgVariants.VariantValuesObject>,
    totalHits: TotalHits,
): NgProductFamilyViewModel.State.Data.Variants =
    copy(
        items = items + pageItems,
        pagination = pagination.copy(totalHits = totalHits),
        pageReloadRequired = false,
    )

fun NgProductFamilyViewModel.State.Data.Variants?.itemsOrEmptyList(): List<SearchFactFinderNgVariants.VariantValuesObject> =
    this?.items.orEmpty()

/**
 * Appends the other state's items, or nothing when it is null. Pagination and the reload flag stay
 * as they are.
 */
fun NgProductFamilyViewModel.State.Data.Variants.update(
    variants: NgProductFamilyViewModel.State.Data.Variants?,
): NgProductFamilyViewModel.State.Data.Variants =
    copy(
        items = items + variants.itemsOrEmptyList(),
        pagination = pagination,
    )

/**
 * Setting pageReloadRequired makes reloadVariantsIfNecessary fetch the new page.
 */
fun NgProductFamilyViewModel.State.Data.Variants.incrementPage(): NgProductFamilyViewModel.State.Data.Variants =
    copy(
        pagination = pagination.increment(),
        pageReloadRequired = true,
    )

/**
 * Null when the loaded items already reach totalHits, e.g. 20 items with 20 hits. This is what
 * stops paging.
 */
fun NgProductFamilyViewModel.State.Data.Variants.nextPageOrNull(): NgProductFamilyViewModel.State.Data.Variants? =
    takeIf { items.size < pagination.totalHits.value }?.incrementPage()

/**
 * Keeps page, totalHits and the reload flag, so only the item list starts over.
 */
internal fun NgProductFamilyViewModel.State.Data.Variants.reset(): NgProductFamilyViewModel.State.Data.Variants =
    copy(
        items = emptyList(),
        pagination = pagination,
    )

/**
 * Page 0 puts nextDetailedPageOrNull back into its first-page branch.
 */
internal fun NgProductFamilyViewModel.State.Data.DetailedVariants.reset(): NgProductFamilyViewModel.State.Data.DetailedVariants =
    copy(page = Page(0), items = emptyList())

/**
 * Advances the detailed page by one and picks the variants state that should back it. Returns null
 * when no further detailed page can be produced. For example, variants page 1 and detailed page 0
 * keeps the variants and moves detailed to page 1. Once both are on page 1, with 20 of 45 hits
 * loaded, variants move to page 2 and are flagged for reload, and detailed moves to page 2.
 */
fun NgProductFamilyViewModel.State.Data.nextDetailedPageOrNull(): NgProductFamilyViewModel.State.Data? {
    val nextVariants: NgProductFamilyViewModel.State.Data.Variants? = when {
        // Page 0 means no variants page has been requested yet, so incrementPage also sets
        // pageReloadRequired.
        variants.pagination.page.value == 0 ->
            // this is to fetch first page next sate
            variants.incrementPage()

        // The variants are ahead of the detailed view, so they are reused as they are and no
        // reload is flagged.
        variants.pagination.page.value > detailedVariants.page.value ->
            // if more data is available in the downloaded first page
            variants

        // Becomes null once every hit is loaded, which ends detailed paging.
        variants.pagination.page.value == detailedVariants.page.value ->
            // if first page is already loaded
            variants.nextPageOrNull()

        else ->
            // error the data is not ordered
            null
    }
    // The detailed page only advances when a variants state was found.
    return nextVariants?.let {
        copy(
            variants = nextVariants,
            detailedVariants = detailedVariants.copy(page = detailedVariants.page.increment()),
        )
    }
}

fun NgProductFamilyViewModel.State.Data.loadNextDetailedVariantPageState(): NgProductFamilyViewModel.State.LoadNextDetailedVariantPage? =
    nextDetailedPageOrNull()?.let(NgProductFamilyViewModel.State::LoadNextDetailedVariantPage)

/**
 * In landscape with no detailed items yet, the first detailed page is requested. If none can be
 * produced, the landscape view is shown with what is there.
 */
internal fun NgProductFamilyViewModel.State.Data.portraitOrLandscape(
    onPortrait: (NgProductFamilyViewModel.State.Data) -> NgProductFamilyViewModel.State =
        { NgProductFamilyViewModel.State.ShowPortrait(it) },
): NgProductFamilyViewModel.State {
    return when (screenOrientation) {
        ScreenOrientation.Portrait -> {
            onPortrait(this)
        }

        ScreenOrientation.Landscape -> {
            if (detailedVariants.items.isEmpty()) {
                loadNextDetailedVariantPageState() ?: NgProductFamilyViewModel.State.ShowLandscape(this)
            } else {
                NgProductFamilyViewModel.State.ShowLandscape(this)
            }
        }
    }
}

/**
 * Clears all filters and then refreshes each query result facet from the facet with the same
 * associatedFieldName. A facet with no match ends up with no elements. The count and order of
 * query result facets are kept.
 */
internal fun NgProductFamilyViewModel.State.Data.resetFilters(): NgProductFamilyViewModel.State.Data {
    val newThis = resetAllFilters()

    val newCategoryFilterDialogStateData =
        newThis.categoryFilterDialogStateData?.let { categoryFilterStateData ->
            val newResultFacets = categoryFilterStateData.queryResultFacets.toMutableList()
            val listSize = newResultFacets.size
            for (i in 0 until listSize) {
                val facet = newResultFacets[i]
                val newElements = categoryFilterStateData.facets
                    .firstOrNull { newFacet ->
                        newFacet.factFinderNgFacetFragment.associatedFieldName == facet.factFinderNgFacetFragment.associatedFieldName
                    }
                    ?.factFinderNgFacetFragment
                    ?.elements
                    .orEmpty()
                newResultFacets[i] = facet.copy(
                    factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(
                        elements = newElements,
                    ),
                )
            }
            categoryFilterStateData.copy(
                queryResultFacets = newResultFacets,
            )
        }

    return newThis.copy(
        categoryFilterDialogStateData = newCategoryFilterDialogStateData,
    )
}

private fun NgProductFamilyViewModel.State.Data.resetAllFilters() =
    copy(
        facets = emptyList(),
        selectedElements = emptyList(),
        categoryFilterDialogStateData = categoryFilterDialogStateData?.resetAllFilter(),
    )

/**
 * Unlike resetFilters(), only the facet of the given field is refreshed. If no matching facet
 * exists, it keeps its current elements instead of being emptied.
 */
private fun NgProductFamilyViewModel.State.Data.resetFilter(
    filter: FactFinderNgFacetElementInput,
): NgProductFamilyViewModel.State.Data {
    val newThis = resetFilters(filter)

    val newCategoryFilterDialogStateData =
        newThis.categoryFilterDialogStateData?.let { categoryFilterStateData ->
            val newResultFacets = categoryFilterStateData.queryResultFacets.map { facet ->
                if (filter.associatedFieldName == facet.factFinderNgFacetFragment.associatedFieldName) {
                    val newElements = categoryFilterStateData.facets
                        .firstOrNull { newFacet ->
                            newFacet.factFinderNgFacetFragment.associatedFieldName == filter.associatedFieldName
                        }
                        ?.factFinderNgFacetFragment
                        ?.elements
                        ?: facet.factFinderNgFacetFragment.elements
                    facet.copy(
                        factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(elements = newElements),
                    )
                } else {
                    facet
                }
            }
            categoryFilterStateData.copy(
                queryResultFacets = newResultFacets,
            )
        }

    return newThis.copy(
        categoryFilterDialogStateData = newCategoryFilterDialogStateData,
    )
}

/**
 * Without dialog state, nothing changes. Otherwise facets and selectedElements are rebuilt from
 * the filters that remain after the reset, so the three stay consistent.
 */
private fun NgProductFamilyViewModel.State.Data.resetFilters(filterItem: FactFinderNgFacetElementInput): NgProductFamilyViewModel.State.Data {
    val categoryFilterStateData = categoryFilterDialogStateData?.resetFilter(filterItem)
    return categoryFilterStateData?.let {
        copy(
            facets = categoryFilterStateData.factFinderNgParams.filters,
            categoryFilterDialogStateData = categoryFilterStateData,
            selectedElements = categoryFilterStateData.factFinderNgParams.filters.asTitles(),
        )
    } ?: this
}

/**
 * Only totalHits in the dialog state changes; the filters are left untouched.
 */
private fun NgProductFamilyViewModel.State.Data.resetFilters(totalHits: TotalHits): NgProductFamilyViewModel.State.Data {
    val newThis = this
    val newCategoryFilterDialogStateData = newThis.categoryFilterDialogStateData?.copy(
        totalHits = totalHits,
    )
    return newThis.copy(
        categoryFilterDialogStateData = newCategoryFilterDialogStateData,
    )
}

fun ScreenOrientation.screenProperties(): NgProductFamilyViewModel.State.Data.ScreenProperties =
    when (this) {
        ScreenOrientation.Portrait ->
            NgProductFamilyViewModel.State.Data.ScreenProperties.portrait

        ScreenOrientation.Landscape ->
            NgProductFamilyViewModel.State.Data.ScreenProperties.landscape
    }

fun SearchFactFinderNgVariants.VariantValuesObject.asArticleNumber(): ArticleNumber =
    ArticleNumber(id)

fun GetMultipleProductDetailsByIdQuery.Product.asArticleNumber(): ArticleNumber =
    ArticleNumber(id)

/**
 * Yields one title per field name, in the order of first occurrence. The title is the part before
 * the first underscore, e.g. "length_mm" gives "length". A name without an underscore is used
 * whole.
 */
fun List<FactFinderNgFacetElementInput>.asTitles(): List<String> =
    this
        .distinctBy { input -> input.associatedFieldName }
        .map { input -> input.associatedFieldName.value.substringBefore("_") }
