/*
 * Holds four shared composable lambdas for the sensor disc screens. One shows a fixed SetupStatus
 * warning, two draw WasherNfcHelp inside a column, and one draws ScanCurrentDisc with a fixed scan
 * state. None takes parameters or reads outside state, so each draws the same content every time
 * it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

object ComposableSingletonsSensorDiscFragmentKt {

    /**
     * The German text warns that the upper reference reading is lower than the lower reference
     * reading, which can give unexpected or negative values in later measurements; the trailing
     * empty lambda gives SetupStatus a no-op for its last function parameter.
     */
    internal val lambda1: @Composable () -> Unit = {
        SetupStatus(
            statusLabel = StatusLabel("Der Messwert für die obere Referenz ist geringer als bei der unteren Referenzmessung"),
            statusHint = StatusHint("Dies kann zu unerwarteten oder negativen Anzeigewerten bei den folgenden Messungen führen\n\nBitte überprüfen Sie, ob der Einrivhteprozess korrekt durchgeführt wurde, bzw. diese Einstellung beabsichtigt ist und wiederholen Sie ggf. die Messung oder setzen Sie die Referenzwerte später neu.")
        ) {}
    }

    /**
     * Same content as lambda3; both render WasherNfcHelp within the caller's column.
     */
    internal val lambda2: @Composable ColumnScope.() -> Unit = { WasherNfcHelp() }

    internal val lambda3: @Composable ColumnScope.() -> Unit = { WasherNfcHelp() }

    /**
     * The state is built with undefined site and area ids, null for the third Data argument, an
     * empty disc id and area name, and both reference and audioCue set to true; both callbacks do
     * nothing.
     */
    internal val lambda4: @Composable () -> Unit = {
        ScanCurrentDisc(
            state = SensorDiscViewModel.State.ScanCurrentValue(
                SensorDiscViewModel.State.Data(
                    planId = SiteId.undefined,
                    areaId = AreaId.undefined,
                    null,
                    sensorDiscId = SensorDiscId(""),
                    areaName = Name(""),
                    reference = true,
                    audioCue = true
                )
            ),
            {},
            {}
        )
    }
}
