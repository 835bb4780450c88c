/*
 * Turns the generated product-details query and its response data into domain models. Mapping the
 * query fills in defaults: maxAttributes becomes 0 and noSitecoreLinks becomes true when absent,
 * and null product ids are dropped. The response mapping runs from Data to
 * GetMultipleProductDetailsById, then to each Product and each Attribute. At every level null list
 * entries are skipped and null lists become empty lists. Attribute values arrive as HTML snippets
 * and are sorted into a checked marker, an empty value or plain text rendered through HtmlCompat.
 */
package de.daldarel.graphql.mapper

import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.apollographql.apollo3.api.Optional
import de.daldarel.graphql.domain.AttributeValue
import de.daldarel.graphql.domain.Brand
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.graphql.domain.Id
import de.daldarel.graphql.domain.Language
import de.daldarel.graphql.domain.MaxAttributes
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.NoSitecoreLinks
import de.daldarel.graphql.domain.ProductId
import de.daldarel.graphql.models.GetMultipleProductDetailsByIdQuery.Attribute
import de.daldarel.graphql.models.GetMultipleProductDetailsByIdQuery.Data
import de.daldarel.graphql.models.GetMultipleProductDetailsByIdQuery.GetMultipleProductDetailsById
import de.daldarel.graphql.models.GetMultipleProductDetailsByIdQuery.Product

internal fun de.daldarel.graphql.models.GetMultipleProductDetailsByIdQuery.toDomain(): GetMultipleProductDetailsByIdQuery =
    GetMultipleProductDetailsByIdQuery(
        brand = Brand(value = this.brand as String),
        language = Language(value = this.language),
        maxAttributes = MaxAttributes(value = maxAttributes.getOrNull() ?: 0),
        categoryId = CategoryId(value = this.categoryId),
        productIds = this.productIds.toDomain(),
        noSitecoreLinks = NoSitecoreLinks(value = this.noSitecoreLinks.getOrNull() ?: true)
    )

/**
 * An absent optional or a null list yields an empty list, and null ids inside are skipped, e.g.
 * ["a", null, "b"] gives two ProductIds.
 */
internal fun Optional<out List<String?>?>.toDomain() =
    getOrNull()?.mapNotNull { it }?.map { ProductId(value = it) } ?: emptyList()


internal fun List<Product?>?.toDomain() =
    this?.mapNotNull { it }
        ?.map(Product::toDomain) ?: emptyList()

internal fun Data.toDomain() = GetMultipleProductDetailsByIdQuery.Data(getMultipleProductDetailsById?.toDomain())

internal fun GetMultipleProductDetailsById.toDomain() = GetMultipleProductDetailsByIdQuery.GetMultipleProductDetailsById(
    products = products.toDomain()
)

internal fun Product.toDomain(): GetMultipleProductDetailsByIdQuery.Product = GetMultipleProductDetailsByIdQuery.Product(
    id = Id(value = id),
    name = name?.let { Name(it) },
    attributes = attributes.attributesToDomain()
)

@JvmName("de_daldarel_graphql_models_GetMultipleProductDetailsByIdQuery_Attribute_toDomain")
internal fun List<Attribute?>?.attributesToDomain(): List<GetMultipleProductDetailsByIdQuery.Attribute> =
    this
        ?.mapNotNull { it }
        ?.map(Attribute::toDomain) ?: emptyList()

internal fun Attribute.toDomain() =
    GetMultipleProductDetailsByIdQuery.Attribute(
        attributeKey = attributeKey,
        attributeName = attributeName,
        technicalName = technicalName,
        unit = unit.asUnit(),
        valueList = this.valueList?.mapNotNull { it }?.htmlToHumanReadable() ?: emptyList()
    )

private fun List<String>.htmlToHumanReadable(): List<AttributeValue> =
    map(String::htmlToHumanReadable)

// A check icon marks a checked value, an em dash marks an empty one
private fun String.htmlToHumanReadable() =
    when {
        // Check-icon markup wins even if the string also holds the em dash entity, because this
        // case is tested first.
        contains("app-icon-check") -> AttributeValue.Checked
        // The raw string is searched, so only the literal entity text matches, not an already
        // decoded dash character.
        contains("&#8212;") -> AttributeValue.Value("")
        else -> AttributeValue.Value(stripHtml())
    }

/**
 * Removes every square bracket anywhere in the string, e.g. "[mm]" becomes "mm", and null becomes
 * an empty string.
 */
private fun String?.asUnit(): String =
    this?.replace("[", "")?.replace("]", "") ?: ""

private fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)

/**
 * trimEnd drops trailing whitespace left by the HTML conversion, such as a line break after a
 * closing block tag.
 */
private fun String.stripHtml() = fromHtml().toString().trimEnd()
