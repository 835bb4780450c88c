/*
 * Contract for any type that exposes a DisplayName through one read-only property.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

interface HasDisplayName {

    val displayName: DisplayName
}
