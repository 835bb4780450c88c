/*
 * Sealed parcelable type; every implementation exposes a ProductId and must live in this module.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable

sealed interface SelectableFirestopProduct : Parcelable {

    val id: ProductId
}
