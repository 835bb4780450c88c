/*
 * Gives a HideForValues string its own type, which Parcelize makes parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class HideForValues(val value: String) : Parcelable
