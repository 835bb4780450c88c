/*
 * Wraps a java.util.Date in a parcelable inline class so it has its own type.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
@JvmInline
value class To(val value: Date) : Parcelable
