/*
 * Enumerates four options for duplication: name, plan, location and fire stop.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

enum class CmcdDuplicationInclude {
    Name,
    Plan,
    Location,
    FireStop,
}
