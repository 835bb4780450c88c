package de.daldarel.profiberaterapp.fischer_connect.data.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Timeout in minutes.
 */
@JvmInline
@Parcelize
value class Timeout(val value: Int) : Parcelable
