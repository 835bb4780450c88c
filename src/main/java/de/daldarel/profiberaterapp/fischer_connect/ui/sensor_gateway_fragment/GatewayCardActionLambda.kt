/*
 * Wraps the card's confirm step as a plain function value. When run, it first closes the card
 * layout and then reports the gateway's properties with the custom name replaced by the edited
 * text.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorProperty
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardAction

internal class GatewayCardActionLambda(
    private val cardAction: CardAction,
    private val onUpdate: (CmSensorGatewayProperties) -> Unit,
    private val sensorGateway: CmSensorGateway,
    private val nameProperty: CmSensorProperty,
    private val editedSensorName: MutableState<String>
) : (() -> Unit) {
    override fun invoke() {
        cardAction.dismissLayout.invoke()
        // Only customName changes, and copy carries over every other gateway property and every
        // other field of nameProperty. The edited text is read when the action runs, not when it
        // is built.
        onUpdate(
            sensorGateway.properties.copy(
                customName = nameProperty.copy(
                    value = editedSensorName.value
                        ?.let {
                            Value(it)
                        },
                )
            )
        )
    }
}
