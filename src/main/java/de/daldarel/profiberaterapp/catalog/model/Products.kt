/*
 * Declares a product entry with stock text and an optional online link, parcelable and given a
 * generated Moshi adapter.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Products(
    val stock: String,
    val onlineDeeplink: String?
): Parcelable
