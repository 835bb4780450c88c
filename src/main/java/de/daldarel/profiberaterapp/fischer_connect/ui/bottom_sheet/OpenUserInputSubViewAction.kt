/*
 * Builds a deferred action for a menu item with user input. When it is given an event callback, it
 * first hands the current training number to the trainingNumber extension on the default shared
 * preferences. It then passes a SubViewSheetLayout for the item's user-input sub view to
 * onNavigationItemAction.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.content.Context
import android.preference.PreferenceManager

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.data.domain.TrainingNumber
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

private class OpenUserInputSubViewAction(
    private val context: Context,
    private val navigationMenuItem: CdProtocolNavigationMenuItem,
    private val trainingNumberDelegate: MutableState<TrainingNumber>,
) : ((AreaViewModel.Event) -> Unit) -> Unit {
    override fun invoke(onEvent: (AreaViewModel.Event) -> Unit) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // The state is read at invoke time, not at construction, so the latest training number is
        // used.
        sharedPreferences.trainingNumber(trainingNumberDelegate.value)

        // Throws NullPointerException if the menu item has no userInput.
        onNavigationItemAction(
            AreaViewBottomSheetLayouts.SubViewSheetLayout(navigationMenuItem.userInput!!.subView),
            onEvent,
        )
    }
}
