/*
 * Composable content that renders the search text field with horizontal padding and a focus
 * listener that writes into the shared focus state. Each call either skips its group or emits the
 * field, with trace events around it while tracing is active. The focus listener is remembered
 * inside a replaceable group that is keyed on the state object. The search text and the update
 * callback pass straight through to SearchTextField.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged

import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.daldarel.profiberaterapp.util.compose.SearchTextField

internal class SearchTextFieldLambda(
    private val searchFieldIsFocuses: MutableState<Boolean>,
    private val searchText: String,
    private val onSearchTextUpdated: (SearchText) -> Unit,
    private val dirty: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        i: Int,
    ) {
        // The content is skipped only when the masked bits of i equal 2 and the composer also
        // reports that it may skip. In every other case the field is emitted.
        if (((i and 0x0000_000B) != 0x0000_0002) || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -0x6760_C679,
                    i,
                    -0x1,
                    "de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.AreasScreenUI.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CmAreasFragment.kt:289)",
                )
            }

            // Reuses the focus listener as long as the focus state object stays the same
            composer.startReplaceableGroup(1157296644)
            sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
            val stateChanged = composer.changed(searchFieldIsFocuses)
            var focusListener: Any? = composer.rememberedValue()
            // Composer.Empty means no value has been remembered yet, as on the first composition.
            // A changed state object also forces a new listener, so the remembered listener never
            // writes into an outdated state.
            if (stateChanged || focusListener === Composer.Empty) {
                focusListener = SearchFieldFocusListener(searchFieldIsFocuses)
                composer.updateRememberedValue(focusListener)
            }
            composer.endReplaceableGroup()

            // The modifier applies the padding before the focus listener. The flags argument is
            // built only from dirty, shifted right by nine and masked; i plays no part in it.
            SearchTextField(
                Modifier
                    .padding(horizontal = Spacing.L)
                    .onFocusChanged(
                        focusListener as (FocusState) -> Unit
                    ),
                0L,
                null,
                searchText,
                onSearchTextUpdated,
                composer,
                0x0000_1C00 and (dirty shr 9) or
                    (0x0000_E000 and (dirty shr 9)),
                6,
            )

            // This closes the trace event started above, under the same tracing check, so the
            // start and end calls stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
