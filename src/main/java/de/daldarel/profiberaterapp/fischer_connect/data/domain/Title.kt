/*
 * Wraps a String title in a parcelable inline class to keep it apart from other strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Title(val value: String) : Parcelable
