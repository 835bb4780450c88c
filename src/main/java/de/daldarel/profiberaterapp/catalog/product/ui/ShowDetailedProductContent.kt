/*
 * Builds a detail panel for one product, made of a header with the product name, a scrolling list
 * of attribute rows and a button that hands the product back to the caller.
 * showDetailedProductContent returns a composable that takes the available width as its argument,
 * and it works out the column widths from that width. ShowDetailedProductContent reads the clicked
 * product from the view model state and passes it to the product's ShowDetailedProduct extension.
 * It turns the open click into an OpenProductVariant event.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

/**
 * The width maths uses the width passed to the returned lambda. With maxTitleWidth 100.dp,
 * availableWidth 200.dp and Spacing.L taken as 16.dp, titleWidth is 132.dp, valueWidth is 216.dp
 * and the container is 348.dp wide.
 */
internal fun showDetailedProductContent(
    maxTitleWidth: Dp,
    product: GetMultipleProductDetailsByIdQuery.Product,
    textVerticalPadding: Dp,
    attributeTitleStyle: TextStyle,
    attributeValueStyle: TextStyle,
    onOpenProductClicked: (GetMultipleProductDetailsByIdQuery.Product) -> Unit
): @Composable (availableWidth: Dp) -> Unit = { availableWidth ->
    // Title column gets horizontal spacing on both sides, value column one spacing on top of the available width
    val titleWidth = maxTitleWidth + Spacing.L * 2
    val valueWidth = availableWidth + Spacing.L
    val containerWidth = titleWidth + valueWidth

    Column(
        Modifier
            .background(MaterialTheme.colors.defaultBackground())
            .width(containerWidth)
    ) {
        // The header has a fixed height. When the product has no name, only the divider is drawn.
        Column(Modifier.fillMaxWidth()) {
            product.name?.let { name ->
                Text(
                    text = name.value,
                    modifier = Modifier
                        .padding(top = Spacing.L)
                        .align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.h3,
                    textAlign = TextAlign.Center
                )
            }
            Divider(Modifier.fillMaxWidth())
        }
        // The weight lets the list take only the height left after the header and the button
        // column, so the list scrolls while the button stays on screen.
        LazyColumn(modifier = Modifier.weight(1f)) {
            val attributes = product.attributes
            // The index is ignored. Every row gets the same titleWidth and valueWidth, so names
            // and values line up in two columns.
            itemsIndexed(attributes) { _, attribute ->
                AttributeItem(
                    attribute,
                    titleWidth,
                    textVerticalPadding,
                    attributeTitleStyle,
                    valueWidth,
                    availableWidth,
                    attributeValueStyle
                )
            }
        }
        Column(Modifier.fillMaxWidth()) {
            Divider(Modifier.fillMaxWidth())
            // The click sends back the same product object this panel shows.
            DefaultButton(
                title = stringResource(id = R.string.open_product_variant),
                onClick = {
                    onOpenProductClicked(product)
                },
                modifier = Modifier
                    .padding(vertical = Spacing.S)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}

/**
 * Implementing the composable function type lets an instance be used wherever a composable lambda
 * is expected. The state, data and callback are fixed when the object is built.
 */
internal class ShowDetailedProductContent(
    private val state: NgProductFamilyViewModel.State,
    private val data: NgProductFamilyViewModel.State.Data,
    private val onEvent: (NgProductFamilyViewModel.Event) -> Unit
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
        // When no product is clicked, nothing is drawn.
        state.clickedProduct()?.also { product ->
            product.ShowDetailedProduct(
                attributeTitles = data.attributeTitles,
                onOpenProductClicked = { productVariant ->
                    onEvent(
                        NgProductFamilyViewModel.Event.Ui.Landscape.OpenProductVariant(
                            productVariant
                        )
                    )
                }
            )
        }
    }
}

/**
 * One attribute row of the detailed product: its name in the title column, then its value with
 * unit in the value column.
 */
@Composable
private fun AttributeItem(
    attribute: GetMultipleProductDetailsByIdQuery.Attribute,
    titleWidth: Dp,
    textVerticalPadding: Dp,
    attributeTitleStyle: TextStyle,
    valueWidth: Dp,
    availableWidth: Dp,
    attributeValueStyle: TextStyle
) {
    Row(modifier = Modifier.padding(vertical = textVerticalPadding)) {
        // A missing attribute name becomes empty text, but the title cell keeps its full width so
        // the row stays aligned.
        Text(
            text = attribute.attributeName.orEmpty(),
            modifier = Modifier
                .width(titleWidth)
                .padding(horizontal = Spacing.L),
            style = attributeTitleStyle
        )
        // The outer box reserves valueWidth. The inner box limits the value content to
        // availableWidth, so the extra Spacing.L stays empty after the value.
        Box(modifier = Modifier.width(valueWidth)) {
            Box(modifier = Modifier.width(availableWidth)) {
                // A new value renderer is built from the style and the attribute for each entry in
                // valueList.
                attribute.valueList.AsComposable { value ->
                    ShowLandscapeOrientationAttributeValue(attributeValueStyle, attribute)(value)
                }
            }
        }
    }
}
