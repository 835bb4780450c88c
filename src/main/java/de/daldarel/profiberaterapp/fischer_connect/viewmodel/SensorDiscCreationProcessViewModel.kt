package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.WasherRefValue
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscThreshold
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.maximumThreshold
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.threshold

/**
 * Checks run in order, and the first failure decides the error. Success passes on the load-signal
 * reference value.
 */
fun <S> evaluateRefValuesCombination(
  zeroSignalRefValue: WasherRefValue?,
  loadSignalRefValue: WasherRefValue?,
  thresholds: List<CmSensorDiscThreshold>,
  errorState: (WasherRefValueError) -> S,
  successState: (WasherRefValue) -> S,
): S {
  // A missing reference value and a missing id both count as MissingValues.
  if (zeroSignalRefValue?.sensorDiscId == null) return errorState(WasherRefValueError.MissingValues())
  if (loadSignalRefValue?.sensorDiscId == null) return errorState(WasherRefValueError.MissingValues())

  if (zeroSignalRefValue.sensorDiscId != loadSignalRefValue.sensorDiscId)
    return errorState(
      WasherRefValueError.DifferentUids(zeroSignalRefValue.sensorDiscId, loadSignalRefValue.sensorDiscId)
    )

  // The voltage values for taring and loading should not be the same.
  if (zeroSignalRefValue.currentVoltage == loadSignalRefValue.currentVoltage)
    return errorState(WasherRefValueError.InvalidTara())

  // Minimum signal difference should not exceed the highest threshold.
  return if (isSignalWithinThreshold(
      zeroSignalRefValue,
      loadSignalRefValue,
      thresholds.maximumThreshold()
    )
  ) {
    // If it exceeds the lower thresholds then show a warning.
    val signalDifference = zeroSignalRefValue.currentVoltage.value - loadSignalRefValue.currentVoltage.value
    // A matching lower threshold turns the result into a warning state. Only when none matches
    // does success apply.
    thresholds
      .threshold(signalDifference)
      ?.let { errorState(WasherRefValueError.WasherStatusThreshold(threshold = it)) }
      ?: loadSignalRefValue
        .let(successState)
  } else errorState(WasherRefValueError.InvalidThresholds())
}

/**
 * The comparison is strict and uses zero minus load. Zero 3000 and load 1200 give 1800, which
 * passes against a maximum of 2000. A negative difference always passes.
 */
private fun isSignalWithinThreshold(
  zeroSignalRefValue: WasherRefValue,
  loadSignalRefValue: WasherRefValue,
  maximalThreshold: Int,
) =
  zeroSignalRefValue.currentVoltage.value - loadSignalRefValue.currentVoltage.value <
    maximalThreshold
