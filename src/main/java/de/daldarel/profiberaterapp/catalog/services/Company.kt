/*
 * A plain nullable holder for company data that can be passed as a Parcelable and serialized
 * through Moshi.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class Company(
    val active: Boolean?,
    val name: String?,
    val sapCustomerId: String?,
    val uid: String?
) : Parcelable
