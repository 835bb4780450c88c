/*
 * Reports unsaved note edits by comparing them with the loaded measurement's notes.
 */
@file:JvmName("SensorDiscMeasurementItemViewModelKt")

package de.daldarel.profiberaterapp.fischer_connect.viewmodel

fun SensorDiscMeasurementItemViewModel.State.hasChangedValues(): Boolean {
    // With no measurement loaded, any non-null notes count as changed, while null notes do not.
    return data.changedNotes != data.measurement?.notes
}
