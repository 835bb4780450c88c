package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.CmcdDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField

// Dialog for editing the name of an existing area.
@Composable
fun UpdateAreaDialog(
    area: AreaListItem,
    onDismiss: () -> Unit,
    onUpdateArea: (AreaId, CmcdAreaPayload) -> Unit
) {
    // Seeded once from area.name with no remember key, so if a different area is passed while the
    // dialog stays shown, the field keeps the old text.
    var areaName by remember { mutableStateOf(area.name) }

    // An empty field is sent as a null name rather than Name(""), and the second payload field is
    // always null, so only the name is updated.
    CmcdDialog(
        title = stringResource(R.string.fc_edit_name),
        onDismissAction = onDismiss,
        confirmText = stringResource(R.string.ab_save),
        confirmAction = {
            onUpdateArea(
                area.id,
                CmcdAreaPayload(
                    // Der Payload erwartet hier ein Name-Objekt
                    if (areaName.isEmpty()) null else Name(areaName),
                    null,
                )
            )
        }
    ) {
        // onDone does nothing, so the keyboard's done action does not save.
        DefaultTextField(
            modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
            value = areaName,
            label = stringResource(R.string.cd_add_area_name_placeholder),
            onValueChange = {
                areaName = it
            },
            onDone = {}
        )
        // Together with the field's 32dp bottom padding, this leaves 64dp below the input.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
