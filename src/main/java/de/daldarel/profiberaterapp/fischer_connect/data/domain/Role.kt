/*
 * Enumerates the roles Admin, Contributor and Owner; declaration order fixes their ordinals.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue

enum class Role : HasAsEnumValue {
    Admin,
    Contributor,
    Owner,
}
