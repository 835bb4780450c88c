/*
 * Keeps the search result screen's composable lambdas as fields of one object, so each lambda is
 * built once when the object initializes and is then reused. The themed content lambda takes the
 * screen state and an event callback and renders the screen inside the app theme; the other fields
 * are column or lazy-list slots for titles, a spacer and a loading indicator.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing

// Stateless composable lambdas shared by the search result screen
@Suppress("MagicNumber", "MemberVisibilityCanBePrivate")
internal object ComposableSingletonsSearchResultComponentFragmentKt {

    /** Screen content wrapped in the app theme */
    internal val themedContent: @Composable (SearchResultComponentViewModel.State, (SearchResultComponentViewModel.Event) -> Unit) -> Unit = { state, onEvent ->
        AppTheme {
            // SearchResultComponentContent returns a composable function, and the trailing
            // parentheses invoke it; without them nothing would be drawn.
            SearchResultComponentContent(
                state = state,
                onEvent = onEvent
            )()
        }
    }

    /**
     * Unlike the list titles below, this one passes 0.dp explicitly as Title's second argument.
     */
    internal val filtersTitle: @Composable ColumnScope.() -> Unit = {
        Title(stringResource(R.string.filters), 0.dp)
    }

    /**
     * Used as a lazy list item to leave a gap of Spacing.L between sections.
     */
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(Spacing.L))
    }

    internal val productFamiliesTitle: @Composable LazyItemScope.() -> Unit = {
        Title(text = stringResource(id = R.string.product_families_title))
    }
    internal val productVariantsTitle: @Composable LazyItemScope.() -> Unit = {
        Title(text = stringResource(id = R.string.product_variants_title))
    }
    /**
     * Shown as a list item so the indicator scrolls with the results.
     */
    internal val loadingIndicatorItem: @Composable LazyItemScope.() -> Unit = {
        LoadingIndicator()
    }

}
