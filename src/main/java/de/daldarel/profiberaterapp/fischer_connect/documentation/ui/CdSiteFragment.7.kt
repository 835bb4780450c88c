package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.CmcdDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton

@Preview
@Composable
fun AreaHeaderPreview() {
    AppTheme { AreaHeader(CdSiteViewModel.State.None, {}) }
}

@Preview
@Composable
fun CdAreaListItemUIPreview() {
    AppTheme {
        CdAreaListItemUI(
            CdAreaListItem(
                0,
                Status.Success,
                CmcdAreaPayload(Name("Test 123"), null)
            ),
            null,
            isSelected = true,
            {},
            {},
            {}
        )
    }
}

/**
 * This must be called from composition because it reads MaterialTheme.colors.
 */
@Composable
internal fun areaEndToStartActionButtons(
    item: CdAreaListItem,
    role: CmcdSiteRole
): List<SwipeMenuActionButton<Event>> {
    // Delete is the only end-to-start action and is added only when the role has
    // Right.Area.Delete, so without that right the list is empty and no swipe action is shown.
    return listOfNotNull(
        SwipeMenuActionButton<Event>(
            stringRes = R.string.ab_delete,
            iconRes = R.drawable.ic_trash,
            color = MaterialTheme.colors.primary,
            event = Event.Ui.DeleteArea(item)
        ).takeIf { role.hasRightTo(Right.Area.Delete) }
    ).filterIsInstance<SwipeMenuActionButton<Event>>()
}

@Composable
fun CreateAreaDialog(
    onCreateArea: (CmcdAreaPayload) -> Unit,
    onDismiss: () -> Unit
) {
    // The text survives recomposition but starts empty again once the dialog leaves composition.
    var name by remember { mutableStateOf("") }

    // An empty name is sent as a null Name rather than Name(""). Only emptiness is checked, so
    // whitespace-only input is still sent as a Name.
    CmcdDialog(
        title = stringResource(R.string.fc_add_area),
        onDismiss = onDismiss,
        confirmButtonText = stringResource(R.string.ab_save),
        onConfirm = {
            val cdAreaName = name.takeIf { it.isNotEmpty() }?.let(::Name)
            onCreateArea(CmcdAreaPayload(cdAreaName, null))
        }
    ) {
        DefaultTextField(
            value = name,
            modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
            label = stringResource(R.string.cd_rooms_edit_room_name),
            onValueChange = { newValue ->
                name = newValue
            },
            onImeAction = {}
        )
        // This spacer adds to the field's 32.dp bottom padding, leaving 64.dp below the field.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
