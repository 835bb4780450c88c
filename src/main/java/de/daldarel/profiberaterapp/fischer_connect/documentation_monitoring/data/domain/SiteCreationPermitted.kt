/*
 * Wraps a Boolean permission flag in a parcelable inline value class.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class SiteCreationPermitted(val value: Boolean): Parcelable
