/*
 * Shows the empty state for firestop documentation: a fire icon, a headline saying none exists
 * yet, and two hint boxes built from string resources.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title

@Composable
fun NoFirestopContentScreen() {
    // All texts are resolved with stringResource during composition, so they follow the current
    // locale.
    NoContentScreen(
        NoContentState(
            icon = R.drawable.ic_fire,
            title = Title(stringResource(R.string.fc_no_firestop_documentation_created_yet)),
            noContentDescriptionBoxStates =
            listOf(
                NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.fc_create_firestop_documentation))),
                NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.fc_locate_on_plan)))
            )
        )
    )
}
