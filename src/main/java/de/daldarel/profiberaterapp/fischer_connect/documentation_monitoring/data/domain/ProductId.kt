/*
 * Wraps a product id string as a parcelable inline value type.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class ProductId(val value: String) : Parcelable
