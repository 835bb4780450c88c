/*
 * Defines the agreement-acceptance event shared across view models, and two generic reducers over
 * it. onFischerConnectEvent sends acceptance, go-to-root and refresh events to handlers the caller
 * supplies. onProcessingAgreementDeniedState handles a denied state: only acceptance or go-to-root
 * change it, and everything else locks the current state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

sealed interface FischerConnectEvent :
    AreaViewModel.Event,
    ChartViewModel.Event,
    GatewayCreationProcessViewModel.Event,
    SensorAnchorViewModel.Event,
    SensorGatewayViewModel.Event,
    SensorPositionMapMarkerViewModel.Event,
    ShoppingCartViewModel.Event,
    SensorDiscCreationProcessViewModel.Event,
    SensorDiscViewModel.Event,
    SensorDiscMeasurementItemViewModel.Event,
    SensorDiscPositionMapMarkerViewModel.Event {
    object AcceptDataProcessingAgreement : FischerConnectEvent
}

/**
 * The when has no else branch, so these three cases must cover every FischerConnectEvent subtype.
 * onGoToRoot is a finished state rather than a function of the current one.
 */
inline fun <S> onFischerConnectEvent(
    event: FischerConnectEvent,
    state: S,
    onAcceptDataProcessingAgreement: (S) -> S,
    onGoToRoot: S,
    onRefresh: (S) -> S,
): S = when (event) {
    is FischerConnectEvent.AcceptDataProcessingAgreement -> onAcceptDataProcessingAgreement(state)
    is CanGoToRoot.GoToRoot -> onGoToRoot
    is CanRequestRefresh.RequestRefresh -> onRefresh(state)
}

// Any event other than accepting or going to root keeps the current state locked.
inline fun <S, E> onProcessingAgreementDeniedState(
    event: E,
    onAcceptDataProcessingAgreement: () -> S,
    onDeclineDataProcessingAgreement: () -> S,
    lockCurrentState: () -> S,
): S = when (event) {
    is FischerConnectEvent.AcceptDataProcessingAgreement -> onAcceptDataProcessingAgreement()
    is CanGoToRoot.GoToRoot -> onDeclineDataProcessingAgreement()
    else -> lockCurrentState()
}
