/*
 * Parcelable pairing of a parameter with its selected value string, which is null while nothing is
 * selected.
 */
package de.daldarel.profiberaterapp.adviser.adapter

import android.os.Parcelable

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupOrStepPair(
    val first: GroupOrStep.Step.Parameter,
    val second: String?
) : Parcelable
