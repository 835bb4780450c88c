/*
 * Lists two temperature units as IsUnit entries, each giving its own label key, with Centigrade
 * returned as the default.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

enum class TemperatureUnit : IsUnit {
    Centigrade {

        override val displayName: DisplayName = DisplayName("ab_temperatur_centigrade")

    },
    Fahrenheit {

        override val displayName: DisplayName = DisplayName("ab_temperatur_fahrenheit")

    };

    /**
     * Declared on the enum itself, so both entries share this one title key.
     */
    override val description get() = "ab_temperature_unit_title"

    override fun enumValues(): Array<TemperatureUnit> = values()

    override fun default_(): HasDisplayName = Centigrade

}
