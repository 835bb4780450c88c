package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Gateway is available to connect
 */
@Parcelize
@JvmInline
value class Available(val value: Boolean) : Parcelable
