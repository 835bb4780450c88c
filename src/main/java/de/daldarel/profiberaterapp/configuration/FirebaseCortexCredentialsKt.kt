package de.daldarel.profiberaterapp.configuration

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.daldarel.profiberaterapp.util.moshi.moshi

/**
 * Reads the cortex_credentials remote config string and decodes it with Moshi. If the decode gives
 * null, the cast throws.
 */
fun cortexCredentials(): CortexCredentials = with(FirebaseRemoteConfig.getInstance()) {
    val contactsAsJson = getString(FirebaseCortexCredentials.FIREBASE_KEY)
    moshi.adapter(CortexCredentials::class.java).fromJson(contactsAsJson)
            as CortexCredentials
}
