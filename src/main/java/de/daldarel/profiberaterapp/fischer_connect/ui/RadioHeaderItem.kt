/*
 * Draws the heading row of a radio button list: the parameter's name in h3 style with large
 * vertical padding.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.theme.Spacing

/**
 * Header of the radio button list showing the parameter name.
 */
internal class RadioHeaderItem(
    private val parameter: Step.ConfigParameter,
)  {
    /**
     * The LazyItemScope lets this be called from a lazy list item slot; the body does not read it.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A null parameter name shows as empty text instead of failing.
        Text(
            text = parameter.name.orEmpty(),
            modifier = Modifier.padding(vertical = Spacing.L),
            style = MaterialTheme.typography.h3,
        )
    }
}
