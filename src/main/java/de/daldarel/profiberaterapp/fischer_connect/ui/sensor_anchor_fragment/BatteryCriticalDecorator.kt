/*
 * Draws a filled red circle in the area the caller's modifier gives, but only while the gateway's
 * isBatteryLevelCritical is true, and nothing otherwise. It fits any slot that takes a composable
 * of (BoxScope, Modifier).
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import de.daldarel.profiberaterapp.fischer_connect.data.domain.isBatteryLevelCritical
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway

internal class BatteryCriticalDecorator(
    private val sensorGateway: CmSensorGateway,
) : @Composable (BoxScope, Modifier) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope, decoratorModifier: Modifier) {
        // A red dot marks a gateway whose battery level is critical.
        if (sensorGateway.isBatteryLevelCritical) {
            Canvas(decoratorModifier) {
                // With no radius or center given, drawCircle centers the circle and uses half the
                // shorter side as radius, so a 10 by 6 dp canvas gets a 3 dp radius.
                drawCircle(color = Color.Red)
            }
        }
    }
}
