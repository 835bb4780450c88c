package de.daldarel.nfc.model

interface SensorDiscTemperatureCompensationProvider {

    /**
     * May return null, so callers must handle a hardware version with no compensation.
     */
    fun sensorDiscTemperatureCompensation(hardwareVersion: String): SensorDiscTemperatureCompensation?
}
