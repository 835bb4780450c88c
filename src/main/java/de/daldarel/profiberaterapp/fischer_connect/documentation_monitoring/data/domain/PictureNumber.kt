/*
 * Wraps a picture number as a parcelable inline Int value type.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class PictureNumber(val value: Int) : Parcelable
