package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.Threshold
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel

import kotlinx.parcelize.Parcelize

/**
 * @property status of the threshold
 * @property label description for the status
 * @property hint hint for the status
 */
@Parcelize
class CmSensorDiscThreshold(
    val status: CmSensorDiscStatus,
    val threshold: Threshold,
    val label: StatusLabel,
    val hint: StatusHint
) : Parcelable
