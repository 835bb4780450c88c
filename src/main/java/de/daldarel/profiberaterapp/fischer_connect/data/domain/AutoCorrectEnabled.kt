package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * If ETM uses autocorrect lookup for set value
 */
@Parcelize
@JvmInline
value class AutoCorrectEnabled(val value: Boolean) : Parcelable
