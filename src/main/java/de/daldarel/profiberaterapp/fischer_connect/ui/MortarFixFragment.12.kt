package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.ModalState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.EmptyBottomSheet
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.util.compose.FischerSwitch

@Composable
fun BooleanParameter(
    onPositioned: (id: String, y: Float) -> Unit,
    data: () -> Pair<Step.ConfigParameter, UpdateValue.ParameterValue.BooleanParameterValue>,
    onChangeParameter: (UpdateValue.ParameterValue.BooleanParameterValue) -> Unit
) {
    // Called here, inside the composable, so each recomposition reads the latest parameter and
    // value pair.
    val (parameter, value) = data()
    Row(
        modifier = Modifier
            .padding(start = Spacing.L, end = Spacing.L, bottom = 48.dp)
            .onGloballyPositioned {
                // Reports the row's y offset within its parent, keyed by parameter id. This runs
                // on every layout pass, so the callback can fire many times for the same id.
                onPositioned(parameter.id, it.positionInParent().y)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        FischerSwitch(
            checked = value.value,
            onCheckedChange = {
                onChangeParameter(
                    value.copy(value = it)
                )
            }
        )
        Text(
            modifier = Modifier.padding(start = Spacing.M),
            text = parameter.name.orEmpty(),
            style = MaterialTheme.typography.subtitle1
        )
    }
}

@Composable
fun ParameterTitle(
    modifier: Modifier = Modifier,
    title: String?,
    isChangeable: () -> Boolean
) {
    Text(
        modifier = modifier,
        text = title.orEmpty(),
        style = MaterialTheme.typography.h2.color(
            if (isChangeable()) {
                // A changeable title keeps the h2 color. Otherwise it falls back to grey.
                MaterialTheme.typography.h2.color
            } else {
                MaterialTheme.colors.fischerGrey()
            }
        )
    )
}

@Composable
fun SheetContent(
    modalState: ModalState,
    bottomSheetViewModelState: BottomSheetViewModelState<BottomSheetLayout>
) {
    // Picks the sheet body from the current layout. Any variant not listed below renders nothing.
    bottomSheetViewModelState.UpdateState<BottomSheetLayout>(modalState) { bottomSheetLayout ->
        when (bottomSheetLayout) {
            is BottomSheetLayout.None -> EmptyBottomSheet()
            is BottomSheetLayout.SelectEnumParameter -> sheetContentSelectEnumParameter(
                data = bottomSheetLayout.parameterData,
                onChangeParameter = bottomSheetLayout.onChangeParameter
            )

            is BottomSheetLayout.ChangeCartridge -> sheetContentChangeCartridge(
                cartridges = bottomSheetLayout.cartridges,
                cartridge = bottomSheetLayout.selectedCartridge,
                onChangeCartridge = bottomSheetLayout.onChangeCartridge
            )

            else -> {}
        }
    }
}
