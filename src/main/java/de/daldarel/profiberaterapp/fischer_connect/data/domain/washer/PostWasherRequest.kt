/*
 * Parcelable washer data in which both Voltage signals and the Temperature are required, while
 * Uid, Poi, TorqueInt, Name and Notes may each be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable
import de.daldarel.nfc.Uid
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import kotlinx.parcelize.Parcelize

/**
 * zeroSignal and loadSignal share one type, so the compiler cannot catch them being passed in the
 * wrong order.
 */
@Parcelize
data class PostWasherRequest(
    val uid: Uid?,
    val zeroSignal: UnitValue.Voltage,
    val loadSignal: UnitValue.Voltage,
    val temperature: UnitValue.Temperature,
    val poi: Poi?,
    val torque: UnitValue.TorqueInt?,
    val name: Name?,
    val notes: Notes?
) : Parcelable
