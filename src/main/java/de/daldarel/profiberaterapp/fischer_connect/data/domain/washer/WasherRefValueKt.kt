/*
 * Turns NFC measurement results into WasherRefValue, or into a WasherRefValueError that says why
 * the result is unusable. toRefValue relies on toWasherRefValue and adds an optional check that
 * the disc read is the one expected.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import arrow.core.Either

import de.daldarel.nfc.SensorDiscId
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherRefValueError
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherRefValueError.DifferentUids
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherRefValueError.GeneralError
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherRefValueError.MissingValues

fun MeasurementResult.Success.SensorDisc.toWasherRefValue(): WasherRefValue? {
    val voltage = temperatureCompensatedVoltage()
    val temperature = this.temperature
    // The stored voltage is the temperature-compensated one, and a missing voltage or temperature
    // makes the whole conversion null.
    return if (voltage == null || temperature == null) {
        null
    } else {
        // The disc ID is rebuilt from its raw value, and calibrationDate is passed through even
        // when null.
        WasherRefValue(
            currentVoltage = UnitValue.Voltage(voltage.value),
            currentTemperature = UnitValue.Temperature(temperature.value),
            calibrationDate = calibrationDate,
            sensorDiscId = SensorDiscId(sensorDiscId.value)
        )
    }
}

/**
 * When sensorDiscId is null, a reading from any disc is accepted.
 */
fun MeasurementResult.toRefValue(
    sensorDiscId: SensorDiscId? = null
): Either<WasherRefValueError, WasherRefValue> {
    // The when is used as a value without an else, so every MeasurementResult subtype needs a
    // branch here.
    return when (val result = this) {
        is MeasurementResult.Success.SensorDisc -> {
            // Missing values return MissingValues before any ID check is made.
            val refValue =
                result.toWasherRefValue() ?: return Either.Left(MissingValues())

            if (sensorDiscId != null) {
                // For example, expecting disc A while reading disc B gives DifferentUids(A, B),
                // with the expected ID first.
                if (sensorDiscId != refValue.sensorDiscId) {
                    return Either.Left(DifferentUids(SensorDiscId(sensorDiscId.value), refValue.sensorDiscId))
                }
            }

            // Failure and NdefMessageWrapper results both end below as GeneralError, which carries
            // no detail.
            Either.Right(refValue)
        }
        is MeasurementResult.Failure, is MeasurementResult.Success.NdefMessageWrapper -> Either.Left(GeneralError())
    }
}
