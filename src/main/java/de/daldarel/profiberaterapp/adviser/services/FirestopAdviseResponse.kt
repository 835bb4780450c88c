/*
 * Carries a result count and a list of firestop advises, can be parcelled, and is read from JSON
 * by Moshi.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class FirestopAdviseResponse(
    val resultCount: Int,
    val advises: List<FirestopAdvise>
): Parcelable
