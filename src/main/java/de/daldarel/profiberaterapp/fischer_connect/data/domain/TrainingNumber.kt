/*
 * Gives a String its own parcelable inline type, distinct from plain strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class TrainingNumber(val value: String) : Parcelable
