/*
 * Defines the parameters for a FactFinderNg GraphQL request, lets them travel between Android
 * components as a Parcelable, and converts them into the generated GraphQL input model.
 * writeToParcel and CREATOR.createFromParcel form a matched pair: each writes or reads the fields
 * in the same fixed order, with a presence flag before every nullable field and a size before
 * every list. The toModel extensions unwrap each domain wrapper to its value and pass optional
 * values through toPresent. Facet filters are converted element by element into the generated
 * FactFinderNgFacetElementInput type.
 */
package de.daldarel.graphql.model

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.graphql.domain.AccessToken
import de.daldarel.graphql.domain.AssociatedFieldName
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.GetPrice
import de.daldarel.graphql.domain.IncludeUnselectedFacets
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.Navigation
import de.daldarel.graphql.domain.NoFacets
import de.daldarel.graphql.domain.NoSearch
import de.daldarel.graphql.domain.NoVariants
import de.daldarel.graphql.domain.Page
import de.daldarel.graphql.domain.Quantity
import de.daldarel.graphql.domain.Query
import de.daldarel.graphql.domain.UserId
import de.daldarel.graphql.domain.VariantsWithoutFamily
import de.daldarel.graphql.models.type.FactFinderNgFacetElementInput as FGFactFinderNgFacetElementInput
import de.daldarel.graphql.toPresent
import kotlinx.parcelize.parcelableCreator

/**
 * Only page and quantity lack defaults, so callers must always supply them, even as null. By
 * default extraFilters holds one Type/product facet element, and the search, facet and variant
 * switches start as NoSearch(true), NoFacets(true), NoVariants(true) and
 * VariantsWithoutFamily(true).
 */
data class FactFinderNgParams(
    val accessToken: AccessToken? = null,
    val userId: UserId = UserId.DEFAULT,
    val page: Page?,
    val quantity: Quantity?,
    val query: Query? = null,
    val navigation: Navigation? = Navigation(false),
    val categoryId: CategoryId? = null,
    val filters: List<FactFinderNgFacetElementInput> = listOf(),
    val extraFilters: List<FactFinderNgFacetElementInput> = listOf(
        FactFinderNgFacetElementInput(
            AssociatedFieldName("Type"),
            Name("product")
        )
    ),
    val includeUnselectedFacets: IncludeUnselectedFacets? = IncludeUnselectedFacets(false),
    val noSearch: NoSearch? = NoSearch(true),
    val noFacets: NoFacets? = NoFacets(true),
    val noVariants: NoVariants? = NoVariants(true),
    val variantsWithoutFamily: VariantsWithoutFamily? = VariantsWithoutFamily(true),
    val getPrice: GetPrice? = GetPrice(false),
) : Parcelable {
    /**
     * Zero tells the Android framework that the parcel carries no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is written as an int flag, 1 for present or 0 for null, followed by the
     * value only when present. The order here must match createFromParcel field for field, or
     * every later read is shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (accessToken != null) {
            dest.writeInt(1)
            accessToken.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        // userId is non-nullable, so it is written without a presence flag, and the reader reads
        // it without one.
        userId.writeToParcel(dest, flags)
        if (page != null) {
            dest.writeInt(1)
            page.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (quantity != null) {
            dest.writeInt(1)
            quantity.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (query != null) {
            dest.writeInt(1)
            query.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (navigation != null) {
            dest.writeInt(1)
            navigation.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (categoryId != null) {
            dest.writeInt(1)
            categoryId.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        // A list is written as its size followed by its elements. An empty list writes only 0, and
        // filters with two elements writes 2 and then both elements.
        dest.writeInt(filters.size)
        filters.forEach { filter ->
            filter.writeToParcel(dest, flags)
        }
        dest.writeInt(extraFilters.size)
        extraFilters.forEach { filter ->
            filter.writeToParcel(dest, flags)
        }
        if (includeUnselectedFacets != null) {
            dest.writeInt(1)
            includeUnselectedFacets.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (noSearch != null) {
            dest.writeInt(1)
            noSearch.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (noFacets != null) {
            dest.writeInt(1)
            noFacets.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (noVariants != null) {
            dest.writeInt(1)
            noVariants.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (variantsWithoutFamily != null) {
            dest.writeInt(1)
            variantsWithoutFamily.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (getPrice != null) {
            dest.writeInt(1)
            getPrice.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Kotlin evaluates named arguments in the order they appear at the call site, so the argument
     * order below is the read order and must stay the same as the write order in writeToParcel. A
     * list always takes its content from the parcel, so a written size of 0 gives an empty
     * extraFilters rather than the default Type/product element.
     */
    companion object CREATOR : Parcelable.Creator<FactFinderNgParams> {
        override fun createFromParcel(parcel: Parcel): FactFinderNgParams {
            return FactFinderNgParams(
                accessToken = if (parcel.readInt() != 0) parcelableCreator<AccessToken>().createFromParcel(parcel) else null,
                userId = parcelableCreator<UserId>().createFromParcel(parcel),
                page = if (parcel.readInt() != 0) parcelableCreator<Page>().createFromParcel(parcel) else null,
                quantity = if (parcel.readInt() != 0) parcelableCreator<Quantity>().createFromParcel(parcel) else null,
                query = if (parcel.readInt() != 0) Query.CREATOR.createFromParcel(parcel) else null,
                navigation = if (parcel.readInt() != 0) parcelableCreator<Navigation>().createFromParcel(parcel) else null,
                categoryId = if (parcel.readInt() != 0) CategoryId.CREATOR.createFromParcel(parcel) else null,
                filters = (0 until parcel.readInt()).mapTo(mutableListOf()) { FactFinderNgFacetElementInput.CREATOR.createFromParcel(parcel) },
                extraFilters = (0 until parcel.readInt()).mapTo(mutableListOf()) { FactFinderNgFacetElementInput.CREATOR.createFromParcel(parcel) },
                includeUnselectedFacets = if (parcel.readInt() != 0) parcelableCreator<IncludeUnselectedFacets>().createFromParcel(parcel) else null,
                noSearch = if (parcel.readInt() != 0) parcelableCreator<NoSearch>().createFromParcel(parcel) else null,
                noFacets = if (parcel.readInt() != 0) parcelableCreator<NoFacets>().createFromParcel(parcel) else null,
                noVariants = if (parcel.readInt() != 0) parcelableCreator<NoVariants>().createFromParcel(parcel) else null,
                variantsWithoutFamily = if (parcel.readInt() != 0) parcelableCreator<VariantsWithoutFamily>().createFromParcel(parcel) else null,
                getPrice = if (parcel.readInt() != 0) parcelableCreator<GetPrice>().createFromParcel(parcel) else null,
            )
        }

        /**
         * Fills the array with nulls, as Parcelable.Creator expects; the framework fills the slots
         * later.
         */
        override fun newArray(size: Int): Array<FactFinderNgParams?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Arguments are passed by position, so their order must follow FactFinderNgParamsModel's
 * constructor. userId.value is passed bare because it is never null. Every other value, including
 * the converted filter lists, goes through toPresent, and a null wrapper becomes a null value
 * before that call.
 */
fun FactFinderNgParams.toModel(): FactFinderNgParamsModel =
    FactFinderNgParamsModel(
        accessToken?.value.toPresent(),
        userId.value,
        page?.value.toPresent(),
        quantity?.value.toPresent(),
        query?.value.toPresent(),
        navigation?.value.toPresent(),
        categoryId?.value.toPresent(),
        filters.toModel().toPresent(),
        extraFilters.toModel().toPresent(),
        includeUnselectedFacets?.value.toPresent(),
        noSearch?.value.toPresent(),
        noFacets?.value.toPresent(),
        noVariants?.value.toPresent(),
        variantsWithoutFamily?.value.toPresent(),
        getPrice?.value.toPresent(),
    )

/**
 * associatedFieldName is required and passed directly. name, selected and the selected min/max
 * bounds are optional and go through toPresent.
 */
fun FactFinderNgFacetElementInput.toModel(): FGFactFinderNgFacetElementInput =
    FGFactFinderNgFacetElementInput(
        associatedFieldName.value,
        name?.value.toPresent(),
        selected?.value.toPresent(),
        selectedMaxValue?.value.toPresent(),
        selectedMinValue?.value.toPresent(),
    )

/**
 * map keeps element order and size, so an empty list gives an empty list.
 */
fun List<FactFinderNgFacetElementInput>.toModel(): List<FGFactFinderNgFacetElementInput> = map { it.toModel() }
