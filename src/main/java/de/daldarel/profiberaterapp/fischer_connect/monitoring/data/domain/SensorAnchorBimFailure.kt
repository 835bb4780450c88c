/*
 * Pairs a Success value with a Message in a Parcelable holder whose parceling code Parcelize
 * generates from both constructor properties.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Message
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Success
import kotlinx.parcelize.Parcelize

@Deprecated(message = "")
@Parcelize
class SensorAnchorBimFailure(
    val success: Success,
    val message: Message
) : Parcelable
