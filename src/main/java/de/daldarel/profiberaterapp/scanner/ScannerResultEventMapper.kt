/*
 * Turns the fragment, its current view-model state and the screen orientation into an optional
 * event. A FloorSelected state yields OnBackPressed unless the fragment's arguments carry an
 * EVENT_HANDLED key. Every call removes that key afterwards, and the orientation is never
 * consulted.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.fragment.app.Fragment
import de.pelnora.common.feedbacksystem.android.ViewModelFragment

object ScannerResultEventMapper
    : Function3<Fragment, SensorDiscAndSensorGatewayScannerResultViewModel.State, ViewModelFragment.ScreenOrientation, SensorDiscAndSensorGatewayScannerResultViewModel.Event?> {

    override fun invoke(
        fragment: Fragment,
        state: SensorDiscAndSensorGatewayScannerResultViewModel.State,
        orientation: ViewModelFragment.ScreenOrientation,
    ): SensorDiscAndSensorGatewayScannerResultViewModel.Event? {
        // The finally block runs on both branches. For example, FloorSelected with the key set
        // gives null, and the next call gives OnBackPressed.
        return try {
            // Null arguments count as not handled, because null != true.
            if (fragment.arguments?.containsKey("EVENT_HANDLED") != true) {

                when (state) {
                    is SensorDiscAndSensorGatewayScannerResultViewModel.State.FloorSelected ->
                        SensorDiscAndSensorGatewayScannerResultViewModel.Event.Ui.OnBackPressed
                    else ->
                        null
                }

            } else {

                null

            }
        } finally {
            // The flag only suppresses a single back press.
            fragment.arguments?.remove("EVENT_HANDLED")
        }
    }

}
