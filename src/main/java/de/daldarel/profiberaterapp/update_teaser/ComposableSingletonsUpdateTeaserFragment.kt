/*
 * Holds the update teaser's composable lambdas. The screen lambda wraps everything in AppTheme and
 * renders Show for the Show, Close and UpdateVersion states, drawing nothing for Init and Error.
 * The preview lambda renders Show with fixed sample data built from the shared titles and
 * description.
 */
package de.daldarel.profiberaterapp.update_teaser

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Version
import de.daldarel.profiberaterapp.theme.AppTheme
import de.pelnora.common.util.extensions.exhaustive

object ComposableSingletonsUpdateTeaserFragment {
    internal val screen: @Composable (UpdateTeaserViewModel.State, (UpdateTeaserViewModel.Event) -> Unit) -> Unit =
        { state: UpdateTeaserViewModel.State,
          onEvent: (UpdateTeaserViewModel.Event) -> Unit ->
            AppTheme {
                when (state) {
                    is UpdateTeaserViewModel.State.Init -> {
                        Unit
                    }

                    is UpdateTeaserViewModel.State.Show,
                    is UpdateTeaserViewModel.State.Close,
                    is UpdateTeaserViewModel.State.UpdateVersion -> {
                        // Close and UpdateVersion still render the full teaser from state.data, so
                        // the screen does not go blank while either state is current.
                        Show(state, onEvent)
                    }

                    is UpdateTeaserViewModel.State.Error -> {
                        Unit
                    }
                }.exhaustive()
            }
        }

    internal val preview: @Composable () -> Unit = {
        Show(
            UpdateTeaserViewModel.State.Show(
                UpdateTeaserViewModel.State.Data(
                    Version(94),
                    Title("Neue Funktionen in der aktuellsten Version"),
                    titles,
                    description,
                    true,
                )
            )
        ) {}
    }
}
