/*
 * Wraps a String as a parcelable title, kept apart from other Strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Title(val value: String) : Parcelable
