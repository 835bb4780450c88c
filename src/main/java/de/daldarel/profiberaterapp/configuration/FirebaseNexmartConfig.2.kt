package de.daldarel.profiberaterapp.configuration

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.DebugLog
import org.koin.java.KoinJavaComponent
import java.util.Locale

private fun firebaseNexmartConfigurations(): List<FirebaseNexmartConfig> {
    // An empty remote value, such as unset or not yet fetched, falls back to the asset-bundled
    // string.
    val string = FirebaseRemoteConfig.getInstance().getString("nexmart").ifEmpty { null } ?:
        KoinJavaComponent.inject<String>(String::class.java, ProfiApplication.NEXMART_FROM_ASSETS).value

    // Any parse failure is logged and yields an empty list, so the lookup ends at NONE.
    return try {
        val adapter = moshi.adapter<List<FirebaseNexmartConfig>>(
            Types.newParameterizedType(List::class.java, FirebaseNexmartConfig::class.java),
            emptySet()
        )
        // Only parse values that look like a JSON array
        string.trim().takeIf { it.startsWith("[") && it.endsWith("]") }
            ?.let { adapter.fromJson(it) } ?: emptyList()
    } catch (e: Exception) {
        DebugLog.e("String.asObjectList", e.stackTraceToString())
        emptyList()
    }
}

/**
 * Tries an exact Locale.toString() match such as "de_DE", then the NONE locale entry, then NONE
 * itself. It never throws.
 */
fun firebaseNexmartConfig(locale: Locale = Locale.getDefault()): FirebaseNexmartConfig {
    val nexmartConfigurations = firebaseNexmartConfigurations()
    return nexmartConfigurations.find { it.locale == locale.toString() } ?:
        nexmartConfigurations.find { it.locale == FirebaseNexmartConfig.NONE.locale } ?:
        FirebaseNexmartConfig.NONE
}
