/*
 * Helpers that map the shared documentation events onto a caller-chosen state type S. The caller
 * supplies the reaction to each event as a lambda or a value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

/**
 * The when is an exhaustive expression, so GoToRoot and RequestRefresh must be the remaining
 * sealed subtypes. onGoToRoot is a plain value, so the caller evaluates it before the call even if
 * it is unused.
 */
inline fun <S> CommonDocumentationEvent.onConstructionDocumentationEvent(
    state: S,
    onAcceptDataProcessingAgreement: (S) -> S,
    onGoToRoot: S,
    onRefresh: (S) -> S
): S = when (this) {
    is CommonDocumentationEvent.AcceptDataProcessingAgreement -> onAcceptDataProcessingAgreement(state)
    is GoToRootDocumentationEvent.GoToRoot -> onGoToRoot
    is RequestRefreshDocumentationEvent.RequestRefresh -> onRefresh(state)
}

/**
 * While the agreement is denied, GoToRoot is treated as declining. Any other event, including
 * unrelated ones, keeps the current state.
 */
inline fun <S, E> onProcessingAgreementDeniedState(
    event: E,
    onAcceptDataProcessingAgreement: () -> S,
    onDeclineDataProcessingAgreement: () -> S,
    lockCurrentState: () -> S
): S = when (event) {
    is CommonDocumentationEvent.AcceptDataProcessingAgreement -> onAcceptDataProcessingAgreement()
    is GoToRootDocumentationEvent.GoToRoot -> onDeclineDataProcessingAgreement()
    else -> lockCurrentState()
}
