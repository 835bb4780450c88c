/*
 * Lists of up to three enum values are returned whole, and longer ones keep only their visible
 * entries.
 */
package de.daldarel.profiberaterapp.adviser.model

fun List<GroupOrStep.Step.Parameter.EnumValue>.filterByVisibilityWhenMoreThanThree(): List<GroupOrStep.Step.Parameter.EnumValue> =
    if (size > 3) {
        filter { it.isVisible }
    } else {
        this
    }
