/*
 * Reads the client_credentials remote config string and decodes it into FirebaseClientCredentials
 * with the shared Moshi instance.
 */
package de.daldarel.profiberaterapp.configuration

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.daldarel.profiberaterapp.util.moshi.moshi

fun FirebaseRemoteConfig.clientCredentials(): FirebaseClientCredentials {
    val credentialsAsJson = getString("client_credentials")
    // fromJson yields null for a JSON null literal, and the cast then throws instead of returning
    // null.
    return moshi.adapter(FirebaseClientCredentials::class.java).fromJson(credentialsAsJson) as FirebaseClientCredentials
}
