/*
 * Renders the filter row as a lazy list item. It passes Filter the reset-one and reset-all
 * callbacks together with a reset action built from the current search state.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.profiberaterapp.theme.black

class ResetFilterItem(
    private val onResetFilter: (FactFinderNgFacetElementInput) -> Unit,
    private val onResetAll: () -> Unit,
    private val state: SearchResultComponentViewModel.State
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Size changes of the row animate with a tween delayed by 300 ms using
        // LinearOutSlowInEasing. Padding adds 60 dp on each side, and the trailing content lambda
        // is empty.
        Filter(
            Modifier
                .animateContentSize(
                    animationSpec = tween(
                        delayMillis = 300, easing = LinearOutSlowInEasing
                    )
                )
                .padding(horizontal = 60.dp),
            MaterialTheme.colors.black(),
            FilterResetAction(state),
            onResetFilter,
            onResetAll
        ) {}
    }
}
