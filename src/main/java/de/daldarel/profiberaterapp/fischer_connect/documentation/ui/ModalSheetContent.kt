/*
 * Box-scope body that builds a modal bottom sheet around the documentation sections. It remembers
 * one BottomSheetStateCallback per onEvent and hands it to a sheet state that starts hidden. It
 * then lays out SheetContent as the sheet and SectionsContent as the screen behind it, and both
 * receive the same fragment, state, callback and dirty mask.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.content.Context
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

internal class ModalSheetContent(
    private val fragment: CdEditSiteFragment,
    private val state: State,
    private val onEvent: (Event) -> Unit,
    private val dirty: Int,
    private val context: Context?
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(boxScope: BoxScope, p2: Composer, p3: Int) {
        // This is the same skip test as in ItemContent: p3 and 0x51 must equal 16 while the
        // composer is skipping.
        if ((p3 and 0x51) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            // State change callback is remembered and only recreated when onEvent changes
            p2.startReplaceableGroup(1157296644)
            val changed: Boolean = p2.changed(onEvent)
            var callback: Any? = p2.rememberedValue()
            // The slot reads Composer.Empty on first composition, so a callback always exists
            // before the sheet state is built.
            if (changed || callback === Composer.Empty) {
                callback = BottomSheetStateCallback(onEvent)
                p2.updateRememberedValue(callback)
            }
            p2.endReplaceableGroup()
            // BottomSheetStateCallback always returns true, so no sheet move is refused. A move to
            // Hidden also sends CloseBottomSheet through onEvent.
            val drawerState: ModalBottomSheetState = rememberModalBottomSheetState(
                ModalBottomSheetValue.Hidden,
                null,
                callback as (ModalBottomSheetValue) -> Boolean,
                false,
                p2,
                6,
                10
            )
            // drawerState goes both to the layout and to SheetContent, so the sheet's own content
            // works on the same visibility state that the layout displays. The possibly null
            // context reaches only SheetContent.
            ModalBottomSheetLayout(
                composableLambda(
                    p2, 1534173422,
                    true,
                    SheetContent(
                        fragment,
                        drawerState,
                        state,
                        onEvent,
                        dirty,
                        context
                    )
                ) as @Composable ColumnScope.() -> Unit,
                null,
                drawerState,
                null,
                0.0f,
                0L,
                0L,
                0L,
                composableLambda(
                    p2, -1536596634,
                    true,
                    SectionsContent(fragment, state, onEvent, dirty)
                ) as @Composable () -> Unit,
                p2,
                (ModalBottomSheetState.`$stable` shl 6) or 0x6000006,
                250,
            )
        }
    }
}
