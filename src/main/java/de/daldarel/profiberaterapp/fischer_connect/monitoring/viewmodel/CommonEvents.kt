/*
 * Shared reducer helpers. onFischerConnectEvent maps the three common events to results supplied
 * by the caller. onProcessingAgreementDeniedState lets a denied state react only to accepting or
 * to going to root, and sends every other event to lockCurrentState.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

fun <S> onFischerConnectEvent(
    event: CommonEvent,
    state: S,
    onAcceptDataProcessingAgreement: (S) -> S,
    onGoToRoot: S,
    onRefresh: (S) -> S
): S {
    return when (event) {
        is CommonEvent.AcceptDataProcessingAgreement -> onAcceptDataProcessingAgreement(state)
        is GoToRootEvent.GoToRoot -> onGoToRoot
        is RequestRefreshEvent.RequestRefresh -> onRefresh(state)
    }
}

fun <S, E> onProcessingAgreementDeniedState(
    event: E,
    onAcceptDataProcessingAgreement: () -> S,
    onDeclineDataProcessingAgreement: () -> S,
    lockCurrentState: () -> S
): S {
    return when (event) {
        is CommonEvent.AcceptDataProcessingAgreement -> onAcceptDataProcessingAgreement()
        is GoToRootEvent.GoToRoot -> onDeclineDataProcessingAgreement()
        else -> lockCurrentState()
    }
}
