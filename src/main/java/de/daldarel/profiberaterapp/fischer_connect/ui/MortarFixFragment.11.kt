package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultRadioButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DropDownIcon
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey2

// Draws one enum parameter with its title and either radio options (up to three values)
// or a dropdown row that opens a modal.
@Composable
fun EnumParameter(
    onPositioned: (id: String, yPosition: Float) -> Unit,
    data: () -> Pair<Step.ConfigParameter, UpdateValue.ParameterValue.EnumParameterValue>,
    onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit,
    onChangeParameterWithModal: (list: ParameterData.EnumParameterData) -> Unit
) {
    val (description, parameterValue) = data()
    // The y offset is relative to the parent and is reported under the parameter id after every
    // layout pass, so the caller can scroll to this parameter.
    Column(
        modifier = Modifier
            .padding(horizontal = Spacing.L)
            .padding(bottom = 72.dp)
            .onGloballyPositioned { coordinates: LayoutCoordinates ->
                onPositioned(description.id, coordinates.positionInParent().y)
            },
        verticalArrangement = Arrangement.spacedBy(Spacing.M),
        horizontalAlignment = Alignment.Start
    ) {
        // For an empty value list this lambda returns false.
        ParameterTitle(s = description.name, function = { description.enumValues.any { it.selectable } })
        // No values shows only the title, one to three values show radio buttons, and four or more
        // show a dropdown row.
        when (description.enumValues.size) {
            0 -> Unit
            in 1..3 -> {
                // Tapping the option that is already selected sends a null value, so a radio
                // button here can also clear the choice. Disabled options still appear but cannot
                // be picked.
                description.enumValues.forEach { enum ->
                    DefaultRadioButton(
                        text = enum.name,
                        selected = parameterValue.value == enum.id,
                        enabled = enum.selectable,
                        onClick = {
                            onChangeParameter(
                                UpdateValue.ParameterValue.EnumParameterValue(
                                    parameterId = description.id,
                                    name = enum.name,
                                    value = if (parameterValue.value == enum.id) null else enum.id
                                )
                            )
                        }
                    )
                }
            }
            else -> {
                // The row changes no value itself; it passes the current description and value on
                // for the modal.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(color = MaterialTheme.colors.fischerGrey2())
                        .clickable(
                            onClick = {
                                onChangeParameterWithModal(
                                    ParameterData.EnumParameterData(
                                        description,
                                        parameterValue
                                    )
                                )
                            })
                        .padding(horizontal = Spacing.L),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An unset value shows an empty label rather than a stale name. The weight
                    // pushes the icon to the end of the row.
                    Text(
                        text = if (parameterValue.isValueSet()) parameterValue.name else "",
                        style = MaterialTheme.typography.h4,
                        modifier = Modifier.weight(1f)
                    )
                    DropDownIcon()
                }
            }
        }

    }
}
