/*
 * Returns the application's default SharedPreferences each time it is invoked, so it can be passed
 * as a plain function to constructors such as OpenIdManager's.
 */
package de.daldarel.profiberaterapp

import android.content.SharedPreferences
import android.preference.PreferenceManager

class DefaultSharedPreferencesProvider(
    private val application: ProfiApplication
) : Function0<SharedPreferences> {
    override fun invoke(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)
}
