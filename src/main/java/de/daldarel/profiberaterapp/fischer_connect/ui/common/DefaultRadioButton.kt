/*
 * Draws a full-width row with a radio icon and a text label, and routes taps on both the row and
 * the icon to the same onClick callback. The caller owns the selection state: this composable only
 * shows isSelected and isEnabled and never changes them. When disabled, clicks are off on the row
 * and the toggle, the icon switches to its disabled image, and the label is drawn differently.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconToggleButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerGrey2

/**
 * The modifier parameter applies only to the icon toggle, not the row, which always fills the
 * width at the given height.
 */
@Composable
fun DefaultRadioButton(
    modifier: Modifier = Modifier,
    text: String,
    isSelected: Boolean,
    isEnabled: Boolean = true,
    height: Dp = 56.dp,
    background: Color = MaterialTheme.colors.fischerGrey2(),
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(background)
            .clickable(onClick = onClick, enabled = isEnabled),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconToggleButton(
            checked = isSelected,
            onCheckedChange = { onClick() },
            modifier = modifier,
            enabled = isEnabled
        ) {
            Image(
                painter = painterResource(
                    when {
                        // Disabled wins over selected, so a disabled but selected button shows the
                        // disabled icon.
                        isEnabled.not() -> R.drawable.ic_radio_button_disabled
                        isSelected -> R.drawable.ic_radio_button_active
                        else -> R.drawable.ic_radio_button_inactive
                    },
                ),
                contentDescription = null,
            )
        }
        Text(
            text = text,
            modifier = Modifier.padding(top = 4.dp),
            style = if (isEnabled) MaterialTheme.typography.h4 else MaterialTheme.typography.h4.color(MaterialTheme.colors.fischerGrey())
        )
    }
}
