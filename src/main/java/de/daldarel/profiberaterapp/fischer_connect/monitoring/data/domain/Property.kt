/*
 * Describes one typed, labelled property as a Parcelable value, with an optional value, an
 * optional reported value and an optional list of PropertyEnum choices.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.DataType
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Optional
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Reported
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import kotlinx.parcelize.Parcelize

/**
 * The value, reported and enums fields may each be null, so callers must handle each one being
 * missing, while optional is always set.
 */
@Parcelize
class Property(
    val type: DataType,
    val label: Label,
    val value: Value?,
    val reported: Reported?,
    val optional: Optional,
    val enums: List<PropertyEnum>?,
) : Parcelable
