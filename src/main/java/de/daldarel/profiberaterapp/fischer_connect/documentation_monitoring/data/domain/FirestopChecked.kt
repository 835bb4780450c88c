/*
 * Typed Int holder; JvmInline lets most uses compile to a plain Int.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class FirestopChecked(val value: Int) : Parcelable
