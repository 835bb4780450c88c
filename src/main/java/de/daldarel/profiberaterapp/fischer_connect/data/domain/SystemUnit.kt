/*
 * Lists the two measurement systems, each with its own display-name key, and reports Metrical as
 * the default and a title key as its description.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

enum class SystemUnit : IsUnit {
    Imperial {
        override val displayName = DisplayName("ab_unit_imperial")
    },
    Metrical {
        override val displayName = DisplayName("ab_unit_metrical")
    };

    override fun enumValues(): Array<SystemUnit> = values()

    override fun default_(): HasDisplayName = Metrical

    override val description get() = "ab_system_unit_title"
}
