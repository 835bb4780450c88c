/*
 * Returns the default SharedPreferences of the application context as a Koin definition. This is
 * the same preferences file that DefaultSharedPreferencesProvider returns outside the scope.
 */
package de.daldarel.profiberaterapp

import android.content.SharedPreferences
import android.preference.PreferenceManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SharedPreferencesFactory(
    private val application: ProfiApplication
) : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
}
