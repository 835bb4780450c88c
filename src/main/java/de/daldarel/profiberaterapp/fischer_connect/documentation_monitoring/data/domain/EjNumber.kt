/*
 * Separate String wrapper, so it cannot be swapped with other wrapped ids.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class EjNumber(val value: String) : Parcelable
