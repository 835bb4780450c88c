/*
 * Draws a full-width grey row holding a switch and a label from the cd_poi_use_third_party_product
 * string resource, bound to a Boolean MutableState that the caller owns. Tapping the row and
 * flipping the switch both invert that state instead of setting it, so either gesture has the same
 * effect. Changing the state recomposes the row, which then reads the new value into the switch.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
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
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.util.compose.FischerSwitch
import de.daldarel.profiberaterapp.util.compose.clickableNoRipple

internal class SelectFirestopProductSwitchRow(
    private val state: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
    ) {
        // Background comes before padding, so the grey fill also covers the 24 dp vertical
        // padding.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .background(color = MaterialTheme.colors.fischerGrey2())
                .padding(vertical = 24.dp)
                .clickableNoRipple(
                    onClick = remember(state) { SelectFirestopProductToggleClick(state = state) },
                ),
        ) {
            // remember keyed on state reuses each handler across recompositions and builds new
            // ones only when a different MutableState is passed in.
            FischerSwitch(
                checked = state.value,
                onCheckedChange = remember(state) { SelectFirestopProductSwitchChanged(state = state) },
            )
            Text(
                text = stringResource(id = R.string.cd_poi_use_third_party_product),
                style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal()),
            )
        }
    }
}
