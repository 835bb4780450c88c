/*
 * Holds one heartbeat interval option as a Parcelable value, with its label, unit, hint and
 * default, and marks it deprecated.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Default
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Hint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Interval
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Unit
import kotlinx.parcelize.Parcelize

/**
 * All five fields are non-null, so each option carries every attribute, and
 * IdentifySensorGatewayResponse keeps a list of these options.
 */
@Parcelize
@Deprecated("")
class HeartbeatInterval(
    val interval: Interval,
    val label: Label,
    val unit: Unit,
    val hint: Hint,
    val default: Default,
) : Parcelable
