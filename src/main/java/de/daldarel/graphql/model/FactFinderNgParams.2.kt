package de.daldarel.graphql.model

import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.models.type.FactFinderNgFacetElementInput as FGFactFinderNgFacetElementInput
import de.daldarel.graphql.toPresent

/**
 * Arguments are positional, so they must follow FactFinderNgParamsModel's parameter order;
 * swapping two Boolean flags would still compile. userId and both filter lists are read without ?.
 * because they are non-null.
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
 * Positional too: associatedFieldName is the only field read without ?. here.
 */
fun FactFinderNgFacetElementInput.toModel(): FGFactFinderNgFacetElementInput =
    FGFactFinderNgFacetElementInput(
        associatedFieldName.value,
        name?.value.toPresent(),
        selected?.value.toPresent(),
        selectedMaxValue?.value.toPresent(),
        selectedMinValue?.value.toPresent(),
    )

fun List<FactFinderNgFacetElementInput>.toModel(): List<FGFactFinderNgFacetElementInput> = map { it.toModel() }
