/*
 * Renders a product attribute value followed by that attribute's unit as a text cell of at most
 * two lines, ellipsized and padded at the end. The style and attribute are fixed at construction,
 * and each call takes one value.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.profiberaterapp.theme.Spacing

internal class ShowLandscapeOrientationAttributeValue(
    private val textStyleData: TextStyle,
    private val attribute: GetMultipleProductDetailsByIdQuery.Attribute,
) {
    @Composable
    operator fun invoke(value: String) {
        // A blank value gives an empty string instead of a lone unit. For example, "12" with unit
        // "kg" becomes "12 kg", while "  " becomes "".
        val valueWithUnit =
            value
                .takeIf(String::isNotBlank)
                ?.let { "$it ${attribute.unit}" }
                .orEmpty()

        Text(
            text = valueWithUnit,
            modifier = Modifier.padding(
                end = Spacing.L,
            ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = textStyleData,
        )
    }
}
