/*
 * Typed String holder that Parcelize can write into a Bundle or Parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Etag(val value: String) : Parcelable
