/*
 * Describes one enum choice of a Property as a Parcelable value, so it can be passed along inside
 * the Property that lists it.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Hint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Unit
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import kotlinx.parcelize.Parcelize

/**
 * Only label is required, and value, unit and hint may each be null.
 */
@Parcelize
class PropertyEnum(
    val label: Label,
    val value: Value?,
    val unit: Unit?,
    val hint: Hint?,
) : Parcelable
