/*
 * Renders a top-aligned column holding one full-width button, titled from a string resource and
 * set 64 dp below the column's top. The click handler is a ScanCurrentValueClick built from
 * onEvent and remembered, so the button gets the same handler object across recompositions until
 * onEvent changes.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

/**
 * Section holding one full-width button. Every press is forwarded to onEvent as
 * ScanCurrentValueClicked.
 */
class SectionColumn(
    private val sectionModifier: Modifier,
    private val onEvent: (SensorDiscViewModel.Event) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        Column(
            modifier = sectionModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {


            // Keyed on onEvent: a new handler is created only when a different callback is passed
            // in. Otherwise recomposition reuses the stored one, which keeps DefaultButton's
            // onClick argument stable.
            val onNewClick = remember(
                onEvent,
            ){
                ScanCurrentValueClick(onEvent)
            }
            DefaultButton(
                modifier = Modifier.fillMaxWidth().padding(top = 64.dp),
                title = stringResource(R.string.fc_dw_scan_new),
                onClick = onNewClick,
            )
        }
    }

}
