/*
 * Describes each step of the sensor gateway setup as a label, instruction texts, a button label
 * and the view model event that the button sends. Steps advance in declaration order through
 * next(), so reordering entries changes the flow. SensorGatewayButtonClick reads the event of one
 * status, and SensorGatewayStatusContent reads its instruction texts.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.annotation.StringRes

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel

/**
 * event is nullable, and a null event makes the button click do nothing, although every entry here
 * sets one. buttonLabelId defaults to 0, but every entry sets its own.
 */
enum class GatewayConfigStatus(
    @StringRes val labelId: Int,
    val instructionTextIds: List<Int> = listOf(),
    @StringRes val buttonLabelId: Int = 0,
    val event: GatewayCreationProcessViewModel.Event.Ui?
) {
    ScanGateway(
        labelId = R.string.fc_gateway_state_scan,
        instructionTextIds = listOf(R.string.fc_gateway_switch_on_hint),
        buttonLabelId = R.string.fc_gateway_switch_on_button,
        event = GatewayCreationProcessViewModel.Event.Ui.SensorGatewayScanned
    ),
    PowerGateway(
        labelId = R.string.fc_gateway_state_switch_on,
        instructionTextIds = listOf(R.string.fc_gateway_switch_on_hint),
        buttonLabelId = R.string.fc_gateway_switch_on_button,
        event = GatewayCreationProcessViewModel.Event.Ui.SensorGatewayPowered
    ),
    /**
     * ConnectAnchor, SetupAndUpdate and ConfigureAnchor all send SetupAndUpdateCompleted, so their
     * buttons raise the same event.
     */
    ConnectAnchor(
        labelId = R.string.fc_gateway_state_tare_anchor,
        instructionTextIds = listOf(R.string.fc_gateway_add_anchor_hint),
        buttonLabelId = R.string.fc_gateway_add_anchor_button,
        event = GatewayCreationProcessViewModel.Event.Ui.SetupAndUpdateCompleted
    ),
    SetupAndUpdate(
        labelId = R.string.fc_gateway_state_update_firmware,
        instructionTextIds = listOf(
            R.string.fc_gateway_update_firmware_hint,
            R.string.fc_gateway_update_firmware_hint2
        ),
        buttonLabelId = R.string.fc_gateway_understood,
        event = GatewayCreationProcessViewModel.Event.Ui.SetupAndUpdateCompleted
    ),
    ConfigureAnchor(
        labelId = R.string.fc_gateway_state_configure_anchor,
        instructionTextIds = listOf(R.string.fc_gateway_state_anchor_hint),
        buttonLabelId = R.string.fc_gateway_add_anchor_button,
        event = GatewayCreationProcessViewModel.Event.Ui.SetupAndUpdateCompleted
    ),
    ;

    // Returns the following status, or the last one when there is none.
    fun next(): GatewayConfigStatus {
        val values = values()
        val nextIndex = values.indexOf(this).inc()
        return when {
            // Example: ScanGateway at index 0 gives PowerGateway at index 1. ConfigureAnchor at
            // index 4 gives 5, which is outside 0..4, so it returns itself.
            nextIndex in values.indices -> values[nextIndex]
            else -> values.last()
        }
    }
}
