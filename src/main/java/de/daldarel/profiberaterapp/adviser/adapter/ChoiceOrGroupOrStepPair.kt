/*
 * Parcelable pairing of a choice with its optional selection pair, so both can travel in a Bundle.
 */
package de.daldarel.profiberaterapp.adviser.adapter

import android.os.Parcelable
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChoiceOrGroupOrStepPair(
    val first: GroupOrStep.Step.Choice,
    val second: GroupOrStepPair?
) : Parcelable
