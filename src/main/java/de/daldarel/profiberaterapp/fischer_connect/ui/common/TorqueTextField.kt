/*
 * Wraps PosIntTextField as a torque input that shows the optional Torque's value with a fixed Nm
 * suffix and wraps each value the field reports in a new Torque.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.theme.defaultBackground

/**
 * Only a display suffix; the number is never converted.
 */
const val DEFAULT_TORQUE_UNIT = "Nm"

/**
 * A null torque leaves the field empty, and an emptied field reports null rather than a Torque.
 */
@Composable
fun TorqueTextField(
    modifier: Modifier = Modifier,
    background: Color = MaterialTheme.colors.defaultBackground(),
    torque: Torque?,
    onUpdateValue: (Torque?) -> Unit
) = PosIntTextField(
    modifier = modifier,
    background = background,
    value = torque?.value,
    label = stringResource(id = R.string.fc_dw_torque),
    trailingBehaviour = TrailingBehaviour.WithUnit(unit = DEFAULT_TORQUE_UNIT),
    updateValue = { value ->
        onUpdateValue(value?.let { torqueValue ->
            Torque(torqueValue)
        })
    }
)
