/*
 * Enumerates four lowercase accessory kinds: blow, brush, drill and inject.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue

enum class MortarFixAccessoryType : HasAsEnumValue {
    blow,
    brush,
    drill,
    inject,
}
