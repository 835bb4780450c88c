/*
 * Draws one lazy-list item: a grey, padded column with a title, body text and an outline button.
 * The button sends no view-model event. Pressing it only sets the caller's isUseRoomsVisible state
 * to true, and whatever reads that state reacts. The site role's Room.Create right decides whether
 * the button is enabled and also dims its label.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OutlineButton
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.transparent

/**
 * The caller owns isUseRoomsVisible, so writing it here recomposes any composable reading the same
 * state.
 */
private class OverviewRoomsSection(
    private val siteRole: CmcdSiteRole,
    private val isUseRoomsVisible: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.fischerGrey2())
                .padding(42.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.cd_rooms_subdivide_title),
                style = MaterialTheme.typography.h3
            )
            Text(
                modifier = Modifier.padding(vertical = 24.dp),
                text = stringResource(R.string.cd_rooms_subdivide_text),
                style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
            )

            OutlineButton(
                title = R.string.cd_rooms_use,
                onClick = remember(isUseRoomsVisible) { { isUseRoomsVisible.value = true } },
                style = MaterialTheme.typography.h5.color(
                    MaterialTheme.colors.colorTextNormal().copy(
                        alpha = if (siteRole.hasRightTo(Right.Room.Create)) MaterialTheme.colors.colorTextNormal().alpha
                        else ContentAlpha.disabled
                    )
                ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.transparent(),
                    disabledBackgroundColor = MaterialTheme.colors.transparent()
                ),
                enabled = siteRole.hasRightTo(Right.Room.Create)
            )
        }
    }
}
