/*
 * Turns a denied-agreement state back into the agreement prompt and keeps the state that came
 * before the denial.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.State

/**
 * Wechselt den Zustand des ViewModels zurück in [State.AcceptDataProcessingAgreement].
 */
fun State.acceptProcessingAgreement(): State {
    // The cast throws ClassCastException for any other state, so this may only be called on
    // ProcessingAgreementDenied.
    val previousState = (this as State.ProcessingAgreementDenied).previousState
    return State.AcceptDataProcessingAgreement(previousState)
}
