/*
 * Maps the variant search response into domain variants. Hits are flattened into their variant
 * value objects, the total hit count defaults to 0, and facets are filtered to those whose names
 * are keys in usedFacets. A null response, null lists or null entries all collapse to empty
 * results rather than failing. Variant objects without an ID are dropped.
 */
package de.daldarel.graphql.mapper

import de.daldarel.graphql.domain.Facet
import de.daldarel.graphql.domain.Id
import de.daldarel.graphql.domain.ImageUrl
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.graphql.models.SearchFactFinderNgVariantsQuery
import de.daldarel.graphql.usedFacets

internal fun SearchFactFinderNgVariantsQuery.SearchFactFinderNg?.toDomain(): SearchFactFinderNgVariants.Variants =
    SearchFactFinderNgVariants.Variants(
        items = this?.variants?.hits?.toDomain() ?: emptyList(),
        totalHits = TotalHits(value = this?.variants?.totalHits ?: 0),
        facets = this?.facets.facetsToDomain()
    )

/**
 * Facets with a null name or a name missing from the usedFacets keys are dropped, e.g. names [a,
 * x] with only a used keep just a.
 */
@JvmName("searchFactFinderNgVariantsQuery_facet_to_domain")
internal fun List<SearchFactFinderNgVariantsQuery.Facet?>?.facetsToDomain() = this?.mapNotNull {
    // Only keep the facets that we can handle
    it?.name
        ?.takeIf { name -> name in usedFacets.keys }
        ?.let { name -> Facet(value = name) }
} ?: emptyList()

/**
 * Each hit can contribute zero or more variant objects, so flatMap joins them in hit order.
 */
internal fun List<SearchFactFinderNgVariantsQuery.Hit?>.toDomain(): List<SearchFactFinderNgVariants.VariantValuesObject> =
    this
        .mapNotNull { hit -> hit }
        .flatMap(SearchFactFinderNgVariantsQuery.Hit::toDomain)

internal fun SearchFactFinderNgVariantsQuery.Hit?.toDomain(): List<SearchFactFinderNgVariants.VariantValuesObject> =
    this?.variantValuesObject.variantValuesObjectsToDomain()

@JvmName("searchFactFinderNgVariantsQuery_variantsValuesObject_to_domain")
internal fun List<SearchFactFinderNgVariantsQuery.VariantValuesObject?>?.variantValuesObjectsToDomain(): List<SearchFactFinderNgVariants.VariantValuesObject> =
    this
        ?.mapNotNull { it }
        ?.mapNotNull(SearchFactFinderNgVariantsQuery.VariantValuesObject::toDomain) ?: emptyList()

internal fun SearchFactFinderNgVariantsQuery.VariantValuesObject?.toDomain(): SearchFactFinderNgVariants.VariantValuesObject? =
    this?.run {
        // An object without an ID yields null, which the caller's mapNotNull removes, while name
        // and imageURL may still be null.
        ID?.let {
            SearchFactFinderNgVariants.VariantValuesObject(
                id = Id(value = it),
                name = name?.let { Name(it) },
                imageUrl = imageURL?.let { ImageUrl(it) }
            )
        }
    }
