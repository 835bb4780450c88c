/*
 * Shows a fixed German status message warning that the upper reference reading is lower than the
 * lower reference reading, with a hint to check the setup and then repeat the measurement or reset
 * the reference values.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel

/**
 * The false flag and five empty lambdas mean that every callback passed to WasherStatusThreshold
 * here does nothing.
 */
internal val upperReferenceBelowLowerDialog: @Composable () -> Unit = {
    WasherStatusThreshold(StatusLabel("Der Messwert für die obere Referenz ist geringer als bei der unteren Referenzmessung"), StatusHint("Dies kann zu unerwarteten oder negativen Anzeigewerten bei den folgenden Messungen führen\n\nBitte überprüfen Sie, ob der Einrivhteprozess korrekt durchgeführt wurde, bzw. diese Einstellung beabsichtigt ist und wiederholen Sie ggf. die Messung oder setzen Sie die Referenzwerte später neu."), false, {}, {}, {}, {}, {})
}
