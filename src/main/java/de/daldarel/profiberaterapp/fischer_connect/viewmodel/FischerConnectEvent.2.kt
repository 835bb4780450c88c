package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * The when has no else branch, so these three events cover every FischerConnectEvent. GoToRoot
 * returns the given onGoToRoot value as is and drops the current state.
 */
inline fun <S> FischerConnectEvent.onFischerConnectEvent(
    state: S,
    onAcceptDataProcessingAgreement: S.() -> S,
    onGoToRoot: S,
    onRefresh: S.() -> S,
): S = when (this) {
    is FischerConnectEvent.AcceptDataProcessingAgreement -> onAcceptDataProcessingAgreement(state)
    is CanGoToRoot.GoToRoot -> onGoToRoot
    is CanRequestRefresh.RequestRefresh -> onRefresh(state)
}

// Any event other than accepting or going to root keeps the current state locked.
inline fun <S, E> E.onProcessingAgreementDeniedState(
    onAcceptDataProcessingAgreement: () -> S,
    onDeclineDataProcessingAgreement: () -> S,
    lockCurrentState: () -> S,
): S = when (this) {
    is FischerConnectEvent.AcceptDataProcessingAgreement -> onAcceptDataProcessingAgreement()
    is CanGoToRoot.GoToRoot -> onDeclineDataProcessingAgreement()
    else -> lockCurrentState()
}
