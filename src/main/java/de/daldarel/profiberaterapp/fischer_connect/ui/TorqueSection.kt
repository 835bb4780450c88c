/*
 * Displays the torque value as a disabled, full-width text field under a title, inside a
 * top-aligned column. The integer appears as decimal text with an Nm unit in the trailing slot.
 * The section takes no callback, so nothing here can change the value.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TrailingBehaviour

class TorqueSection(
    private val sectionModifier: Modifier,
    private val torque: Int
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // sectionModifier is applied to the column itself, while the field below the title fills
        // the column's width.
        Column(
            modifier = sectionModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Title(
                text = stringResource(R.string.fc_dw_torque),
            )

            // Read-only display of the measured torque
            DefaultTextField(
                modifier = Modifier.fillMaxWidth(),
                value = torque.toString(),
                enabled = false,
                trailingBehaviour = TrailingBehaviour.WithUnit(unit = "Nm"),
            )
        }
    }

}
