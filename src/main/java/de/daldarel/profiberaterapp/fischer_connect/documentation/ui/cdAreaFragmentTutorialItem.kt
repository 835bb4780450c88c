/*
 * A lazy-list item lambda that draws a centred heading above DescriptionBoxes, with all text taken
 * from string resources. Its three box states use the same resources, in the same order, as
 * cdAreaFragmentNoContentItem, so editing one list and not the other makes them drift apart.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.DescriptionBoxes
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentState

internal val cdAreaFragmentTutorialItem: @Composable LazyItemScope.() -> Unit = {
    Box {
        // The 18dp padding wraps both the heading and the boxes, and is added on top of the
        // heading's own padding.
        Column(modifier = Modifier.padding(18.dp)) {
            // align is available only because this Text sits in a Column; the 60dp side padding
            // narrows the text's width.
            Text(
                text = stringResource(R.string.cd_rooms_tutorial_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 60.dp, vertical = 42.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h2
            )
            // The boxes receive the states in this list's order.
            DescriptionBoxes(
                listOf(
                    NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.cd_rooms_tutorial_add_new_room))),
                    NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.cd_rooms_tutorial_name_it))),
                    NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.cd_rooms_tutorial_fill_form)))
                )
            )
        }
    }
}
