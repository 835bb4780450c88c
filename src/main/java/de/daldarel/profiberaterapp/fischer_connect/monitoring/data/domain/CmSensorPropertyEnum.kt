package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import androidx.compose.runtime.Stable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Hint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Unit
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import kotlinx.parcelize.Parcelize

/**
 * Value, unit and hint may each be absent.
 */
@Stable
@Parcelize
class CmSensorPropertyEnum(
    val label: Label,
    val value: Value?,
    val unit: Unit?,
    val hint: Hint?,
) : Parcelable
