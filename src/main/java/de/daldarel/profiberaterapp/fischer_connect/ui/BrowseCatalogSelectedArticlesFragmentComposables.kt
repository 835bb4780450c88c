/*
 * Holds fixed composable lambdas for the selected-articles catalog screen, stored as vals so each
 * lambda object is created once and can be passed wherever a composable slot is expected. The main
 * lambda turns the view model's State into the screen body, and the rest supply the catalog title,
 * the back arrow and the vertical gap used between lazy list items.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel.State
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.bold
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen

internal object ComposableSingletonsBrowseCatalogSelectedArticlesFragmentKt {

    /**
     * Picks what to draw from the State alone: Load shows the loading screen, Show hands the whole
     * state to ProductsList, and ShowRequestError shows its requestError padded by Spacing.L.
     * InvalidatedAccessToken and any State not matched draw nothing. The onEvent parameter is
     * discarded, so no branch here can send an Event back to the view model.
     */
    internal val screenContent: @Composable (state: State, onEvent: (Event) -> Unit) -> Unit =
        { state, _ ->
            when (state) {
                is State.Load -> DefaultLoadingScreen()
                is State.Show -> ProductsList(state = state)
                is State.InvalidatedAccessToken -> {}
                is State.ShowRequestError -> RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError
                )
                is State.ProcessingAgreementDenied,
                is State.UpdateRequired -> {
                    // Nothing is shown for these states
                }
                else -> {}
            }
        }
    /**
     * Resolves the title from string resources and derives its style from subtitle1, recoloured
     * with the theme's normal text color and made bold through the theme extensions, so it follows
     * the current MaterialTheme.
     */
    internal val catalogTitle: @Composable () -> Unit =
        {
            Text(
                text = stringResource(id = R.string.ab_fischer_product_catalog),
                style = MaterialTheme.typography.subtitle1
                    .color(MaterialTheme.colors.colorTextNormal())
                    .bold(),
            )
        }
    /**
     * With contentDescription set to null, the image gives accessibility services no label of its
     * own.
     */
    internal val backArrowIcon: @Composable () -> Unit =
        {
            Image(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null,
            )
        }
    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item,
     * where it adds 24 dp of vertical space.
     */
    internal val spacer24Dp: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(
                modifier = Modifier.height(24.dp)
            )
        }
}
