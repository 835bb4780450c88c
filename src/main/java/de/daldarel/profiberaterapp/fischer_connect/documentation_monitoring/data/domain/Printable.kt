/*
 * Wraps a printable flag as a parcelable inline Boolean value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Printable(val value: Boolean) : Parcelable
