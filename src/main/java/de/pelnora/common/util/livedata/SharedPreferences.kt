/*
 * Turns one preference key into LiveData of PendingData. On subscription a change listener is
 * registered and fired once for the current value, and later changes to the same key re-read it
 * through getPreference.
 */
package de.pelnora.common.util.livedata

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import de.pelnora.common.util.exception.DataNotFoundException

fun <T> SharedPreferences.getPreferenceObservable(
    key: String,
    exceptionInCaseOfNull: Exception = DataNotFoundException(),
    getPreference: (SharedPreferences) -> T
): LiveData<PendingData<T>> {
    // Assigning to a lateinit variable first so that the unsubscribe lambda
    // can unregister the listener created on subscription
    lateinit var prefsChangeListener: SharedPreferences.OnSharedPreferenceChangeListener
    return pendingLiveData(
        {
            unregisterOnSharedPreferenceChangeListener(prefsChangeListener)
        },
        { _ ->
            prefsChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, prefsKey ->
                if (prefsKey == key) {
                    // A null read becomes a Failure carrying exceptionInCaseOfNull, and changes to
                    // other keys are ignored.
                    value = getPreference(prefs)?.let { preference ->
                        PendingData.Success(preference)
                    } ?: PendingData.Failure(exceptionInCaseOfNull)
                }
            }
            this@getPreferenceObservable.registerOnSharedPreferenceChangeListener(prefsChangeListener)
            // Calls the listener by hand with the watched key so the current value is emitted
            // right after subscribing.
            prefsChangeListener.onSharedPreferenceChanged(this@getPreferenceObservable, key)
        }
    )
}
