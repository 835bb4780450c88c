/*
 * Wraps a HiddenBy string as an inline, Parcelable type for Android bundles.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class HiddenBy(val value: String) : Parcelable
