/*
 * Draws a Material checkbox that mirrors one facet element's selected and selectable flags, using
 * white box colors and a red checkmark.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.daldarel.graphql.domain.FactFinderNgFacetFragment
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.white

/**
 * Holds a single element and reads its flags at each composition; it never changes the element
 * itself.
 */
class CheckboxContent(private val element: FactFinderNgFacetFragment.Element) {
    @Composable
    operator fun invoke() {
        // With onCheckedChange set to null the checkbox handles no taps of its own, and a disabled
        // element is drawn in half-alpha white.
        Checkbox(
            checked = element.selected.value,
            enabled = element.selectable.value,
            onCheckedChange = null,
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colors.white(),
                uncheckedColor = MaterialTheme.colors.white(),
                checkmarkColor = MaterialTheme.colors.fischerRed(),
                disabledColor = MaterialTheme.colors.white().copy(alpha = 0.5f),
                disabledIndeterminateColor = MaterialTheme.colors.white()
            ),
            modifier = Modifier.padding(
                start = 0.dp, top = Spacing.M,
                end = Spacing.M, bottom = Spacing.M
            )
        )
    }
}
