/*
 * Parcelable list of sensor items that share one Units set, kept together with an Etag value for
 * this list.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Etag

@Parcelize
@Deprecated("")
class SensorList(
    val items: List<SensorListItem>,
    val units: Units,
    val etag: Etag,
) : Parcelable
