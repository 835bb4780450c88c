package de.daldarel.profiberaterapp.util.compose

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import de.daldarel.profiberaterapp.R

/**
 * A switch in the app's colours: red when on, grey when off.
 */
@Composable
fun FischerSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
) = Switch(
    checked = checked,
    onCheckedChange = onCheckedChange,
    modifier = modifier,
    enabled = enabled,
    colors = SwitchDefaults.colors(
        checkedThumbColor = colorResource(R.color.colorFischerRed),
        checkedTrackColor = colorResource(R.color.colorFischerRed),
        uncheckedThumbColor = colorResource(R.color.fischer_grey_2),
        uncheckedTrackColor = colorResource(R.color.greyDarkness),
    )
)
