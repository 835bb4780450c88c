/*
 * Lists the four Include options as a plain enum without Parcelable support.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

enum class Include {
    Name, Plan, Location, FireStop
}
