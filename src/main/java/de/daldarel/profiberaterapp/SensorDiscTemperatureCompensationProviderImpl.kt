/*
 * Looks up temperature compensation for a sensor disc hardware version in a JSON array held in
 * Firebase Remote Config. Each call reads the config string again and parses it with Moshi. The
 * entry whose hardwareVersion equals the version's value is chosen; otherwise the first entry in
 * the array is used.
 */
package de.daldarel.profiberaterapp

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Types

import de.daldarel.nfc.model.HardwareVersion
import de.daldarel.nfc.model.SensorDiscTemperatureCompensation
import de.daldarel.nfc.model.SensorDiscTemperatureCompensationProvider
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.DebugLog

internal object SensorDiscTemperatureCompensationProviderImpl : SensorDiscTemperatureCompensationProvider {

    override fun sensorDiscTemperatureCompensation(hardwareVersion: HardwareVersion): SensorDiscTemperatureCompensation {
        val compensations = FirebaseRemoteConfig.getInstance()
                .getString("sensordisc_temperature_compensation")
                .asObjectList<SensorDiscTemperatureCompensation>()
        // If the stored array lists entries A then B and neither matches, A is returned. If the
        // list is empty, first() throws NoSuchElementException.
        return compensations.find { it.hardwareVersion == hardwareVersion.value }
                ?: compensations.first()
    }

    /**
     * The Moshi adapter for List<T> is built from the reified element type. A null result from
     * fromJson becomes an empty list through orEmpty.
     */
    private inline fun <reified T : Any> String.asObjectList(): List<T> = try {
        moshi
                .adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java))
                .let { adapter ->
                    // Only a JSON array is parsed, anything else yields an empty list
                    trim().takeIf { it.startsWith("[") && it.endsWith("]") }
                            ?.let { adapter.fromJson(it) }
                }
                .orEmpty()
    } catch (e: Exception) {
        // Any parse failure is logged together with the raw string and then turned into an empty
        // list instead of being rethrown.
        DebugLog.e("String.asObjectList", "String=$this\n${e.stackTraceToString()}")
        emptyList()
    }
}
