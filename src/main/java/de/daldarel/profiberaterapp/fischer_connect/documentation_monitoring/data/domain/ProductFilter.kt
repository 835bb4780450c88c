/*
 * Wraps a product filter string as a parcelable inline value type.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class ProductFilter(val value: String) : Parcelable
