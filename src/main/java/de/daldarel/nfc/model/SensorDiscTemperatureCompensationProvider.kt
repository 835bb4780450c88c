/*
 * Looks up compensation coefficients for a given HardwareVersion.
 */
package de.daldarel.nfc.model

interface SensorDiscTemperatureCompensationProvider {

    fun sensorDiscTemperatureCompensation(hardwareVersion: HardwareVersion): SensorDiscTemperatureCompensation
}
