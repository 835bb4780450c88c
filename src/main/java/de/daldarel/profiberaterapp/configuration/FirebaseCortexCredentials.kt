/*
 * Names the remote config key that holds the Cortex credentials JSON.
 */
package de.daldarel.profiberaterapp.configuration

object FirebaseCortexCredentials {
    const val FIREBASE_KEY = "cortex_credentials"
}
