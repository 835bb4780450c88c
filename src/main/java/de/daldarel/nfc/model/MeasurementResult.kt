package de.daldarel.nfc.model

import org.koin.java.KoinJavaComponent

/**
 * Resolved lazily from Koin on first read, so Koin must be started before then.
 */
val sensorDiscTemperatureCompensationProvider: SensorDiscTemperatureCompensationProvider by KoinJavaComponent.inject(
  SensorDiscTemperatureCompensationProvider::class.java,
)

// Carries over the previous failure's read response when the current failure has none.
fun MeasurementResult.keepLastReadResponseIfCurrentIsNull(
  measurementResult: MeasurementResult?,
): MeasurementResult =
  when {
    // All other cases return this unchanged, including a null or Success argument. An existing
    // response is never overwritten.
    this is MeasurementResult.Failure
      && lastReadResponse == null
      && measurementResult is MeasurementResult.Failure
      && measurementResult.lastReadResponse != null -> copy(lastReadResponse = measurementResult.lastReadResponse)
    else -> this
  }
