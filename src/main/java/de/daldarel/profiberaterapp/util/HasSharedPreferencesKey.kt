package de.daldarel.profiberaterapp.util

// Gibt einen Schlüssel für die SharedPreferences vor.
interface HasSharedPreferencesKey {
    /**
     * The string implementers use as their SharedPreferences entry name.
     */
    val key: String
}
