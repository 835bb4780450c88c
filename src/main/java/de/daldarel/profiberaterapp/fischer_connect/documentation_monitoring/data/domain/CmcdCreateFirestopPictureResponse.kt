/*
 * Parcelable response carrying the id of a created firestop picture; data class equality compares
 * that id.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CmcdCreateFirestopPictureResponse(
    val id: FirestopPictureId,
) : Parcelable
