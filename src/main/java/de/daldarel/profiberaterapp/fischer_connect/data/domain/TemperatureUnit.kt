package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * Each constant holds its own display name, while both share one description.
 */
enum class TemperatureUnit : IsUnit {
    Centigrade {

        private val displayName: DisplayName = DisplayName("ab_temperatur_centigrade")

        override fun getDisplayName(): DisplayName = displayName

    },
    Fahrenheit {

        private val displayName: DisplayName = DisplayName("ab_temperatur_fahrenheit")

        override fun getDisplayName(): DisplayName = displayName

    };

    override fun getDescription(): String = "ab_temperature_unit_title"

    /**
     * values() builds a new array on every call.
     */
    override fun enumValues(): Array<TemperatureUnit> = values()

    override fun default(): HasDisplayName = Centigrade

}
