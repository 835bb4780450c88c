/*
 * Pairs a configuration parameter from a step with a value of the matching kind, so number,
 * string, boolean and enum parameters can travel together as one parcelable type.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue

import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over it covers all four cases without an else branch; each case fixes its
 * value class, so a number parameter cannot carry a string value.
 */
sealed interface ParameterData : Parcelable {
    @Parcelize
    data class NumberParameterData(val parameter: Step.ConfigParameter, val value: UpdateValue.ParameterValue.NumberParameterValue) :
        ParameterData, Parcelable

    @Parcelize
    data class StringParameterData(val parameter: Step.ConfigParameter, val value: UpdateValue.ParameterValue.StringParameterValue) :
        ParameterData, Parcelable

    @Parcelize
    data class BooleanParameterData(val parameter: Step.ConfigParameter, val value: UpdateValue.ParameterValue.BooleanParameterValue) :
        ParameterData, Parcelable

    @Parcelize
    data class EnumParameterData(val parameter: Step.ConfigParameter, val value: UpdateValue.ParameterValue.EnumParameterValue) :
        ParameterData, Parcelable
}
