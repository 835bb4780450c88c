/*
 * A lazy-list item lambda that builds a NoContentState from three parts: a null first argument, a
 * title from one string resource, and three description-box states from three more resources, in
 * fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentState

/**
 * stringResource only works during composition, so the titles have to be resolved inside this
 * lambda and not in a top-level value.
 */
internal val cdAreaFragmentNoContentItem: @Composable LazyItemScope.() -> Unit = {
    // The state is only constructed here; nothing is rendered from it.
    NoContentState(
        null,
        Title(stringResource(R.string.cd_rooms_title)),
        listOf(
            NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.cd_rooms_tutorial_add_new_room))),
            NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.cd_rooms_tutorial_name_it))),
            NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.cd_rooms_tutorial_fill_form)))
        )
    )
}
