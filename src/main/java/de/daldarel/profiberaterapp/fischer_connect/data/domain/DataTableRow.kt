/*
 * Describes one create, update or delete of a row in a protocol's data table, with optional string
 * values keyed by name.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataTableRow(
    var protocolId: ProtocolId,
    var rowId: RowId,
    var action: Action,
    var values: Map<String, String>? = null
) : Parcelable {

    enum class Action {
        Create,
        Update,
        Delete
    }
}
