package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultMultiLineTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TorqueTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onKeyboardFocus
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground

/**
 * Documentation content for washer.
 */
fun WasherDocumentationContent(
    washerName: Name?,
    torque: Torque?,
    notes: Notes?,
    onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    DefaultTextField(
        modifier = Modifier
            .padding(top = Spacing.L)
            .fillMaxWidth(),
        value = washerName?.value,
        label = stringResource(R.string.fc_dw_washer_name),
        background = MaterialTheme.colors.defaultBackground(),
        onValueChange = WasherNameChanged(onEvent),
    )
    TorqueTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Spacing.L)
            .align(Alignment.CenterHorizontally)
            .onKeyboardFocus(),
        torque = torque,
        background = MaterialTheme.colors.defaultBackground(),
        onUpdateValue = { it?.let(TorqueChanged(onEvent)) },
    )
    DefaultMultiLineTextField(
        modifier = Modifier
            .padding(top = Spacing.L)
            .fillMaxWidth(),
        value = notes?.value,
        label = stringResource(R.string.fc_documentation_description_hint),
        onValueChange = NotesChanged(onEvent),
    )
}
