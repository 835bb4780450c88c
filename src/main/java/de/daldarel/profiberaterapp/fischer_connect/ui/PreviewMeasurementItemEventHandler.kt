/*
 * Event callback that discards every SensorDiscViewModel.Event it receives.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

val PreviewMeasurementItemEventHandler: (SensorDiscViewModel.Event) -> Unit = {}
