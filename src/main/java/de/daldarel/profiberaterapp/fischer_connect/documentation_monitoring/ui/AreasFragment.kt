/*
 * Shows the empty-state screen for when no area exists. It builds one NoContentState from a floor
 * icon, a title and two description boxes, with all text taken from string resources, and passes
 * it to the shared NoContentScreen to draw.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentState

@Composable
fun NoAreaContentScreen() {
    NoContentScreen(
        NoContentState(
            R.drawable.ic_floor,
            title = Title(stringResource(R.string.fc_no_area_title)),
            noContentDescriptionBoxStates = listOf(
                NoContentState.NoContentDescriptionBoxState(title = Title(stringResource(R.string.fc_add_area))),
                NoContentState.NoContentDescriptionBoxState(title = Title(stringResource(R.string.fc_no_area_add_service)))
            )
        )
    )
}
