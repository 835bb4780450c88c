package de.daldarel.profiberaterapp.adviser.components

/**
 * Reverts the parameter states back to the last secure parameter states.
 */
private object RevertRecentState : (AdviserComponent.State) -> AdviserComponent.State {
  override fun invoke(state: AdviserComponent.State): AdviserComponent.State {
    val lastSecureStates = state.lastSecureParameterStates
    // Without saved secure states, the state is returned unchanged rather than cleared.
    return if (lastSecureStates != null) {
      state.copy(parameterStates = lastSecureStates)
    } else {
      state
    }
  }
}
