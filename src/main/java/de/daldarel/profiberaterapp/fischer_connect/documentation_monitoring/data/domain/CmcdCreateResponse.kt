/*
 * Parcelable response carrying a created document's id; data class equality compares that id.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CmcdCreateResponse(
    val id: DocumentId,
) : Parcelable
