/*
 * Patch request whose only content is the notes, and the notes may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import kotlinx.parcelize.Parcelize

@Parcelize
data class PatchMeasurementRequest(val notes: Notes?) : Parcelable
