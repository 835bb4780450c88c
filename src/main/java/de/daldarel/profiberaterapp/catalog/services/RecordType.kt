/*
 * Two parcelable record kinds, each holding its lowercase string form.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
enum class RecordType(val string: String) : Parcelable {
    PRODUCT("product"),
    FAMILY("family");
}
