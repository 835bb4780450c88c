/*
 * Names the two temperature scales plus a Fallback entry.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

enum class TemperatureUnit {
    Centigrade,
    Fahrenheit,
    Fallback
}
