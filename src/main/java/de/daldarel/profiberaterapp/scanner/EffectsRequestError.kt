/*
 * Wraps a failed request's exception in the scanner's request error event.
 */
package de.daldarel.profiberaterapp.scanner

internal fun effectsRequestError(error: Exception) = SensorDiscAndSensorGatewayScannerResultViewModel.Event.Data.RequestError(error)
