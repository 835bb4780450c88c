/*
 * Contract for states that reduce events and expose requests and pending navigation.
 */
package de.pelnora.common.feedbacksystem

import de.pelnora.common.util.Equatable

interface FeedbackSystemState<State, Event, Request : Equatable> {

  val navigationAction: NavigationAction?

  fun requests(): Set<Request>

  fun reduce(event: Event): State
}
