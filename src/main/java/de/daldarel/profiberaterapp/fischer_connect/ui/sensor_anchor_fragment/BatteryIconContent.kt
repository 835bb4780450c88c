/*
 * Shows a drawable resource as an image in a box slot of type (BoxScope, Modifier), indented at
 * its start by the theme's large spacing.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import de.daldarel.profiberaterapp.theme.Spacing

internal class BatteryIconContent(
    private val batteryIcon: Int,
) : @Composable (BoxScope, Modifier) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope, modifier: Modifier) {
        Image(
            painter = painterResource(batteryIcon),
            contentDescription = null,
            modifier = modifier.padding(start = Spacing.L),
        )
    }
}
