/*
 * Registers a live update listener on the activity's Firebase Remote Config each time it is
 * invoked. For each pushed update, it logs the changed keys and activates the fetched values.
 * After activation succeeds, it runs notification channel management on an IO coroutine. Update
 * errors are only logged with their code.
 */
package de.daldarel.profiberaterapp.main

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import de.daldarel.profiberaterapp.push.SubscriptionManager
import de.pelnora.common.util.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class RemoteConfigRegistration(
    private val activity: MainActivity
) : (Void?) -> Unit {

    /**
     * The Void? argument is ignored, and every invocation adds another listener.
     */
    override fun invoke(ignore: Void?) {
        activity.firebaseRemoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                DebugLog.d(
                    MainActivity.TAG,
                    "Updated keys: " + configUpdate.updatedKeys.joinToString()
                )
                // Fetched values stay pending until they are activated, so channel management runs
                // only on success; no failure listener is attached.
                val task = activity.firebaseRemoteConfig.activate()
                task.addOnSuccessListener { ignore ->
                    CoroutineScope(Dispatchers.IO).launch {
                        SubscriptionManager.manageNotificationChannels(activity)
                        DebugLog.i(
                            MainActivity.TAG, "Managing notification channels completed."
                        )
                    }
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                val errorCode = error.code
                DebugLog.w(
                    MainActivity.TAG, "Config update error with code: $errorCode", error
                )
            }
        })
    }
}
