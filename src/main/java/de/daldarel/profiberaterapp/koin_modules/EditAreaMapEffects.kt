package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditAreaMapViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlowOf
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.CoroutineScope

/**
 * Effects function for the [EditAreaMapViewModel]; it emits no events.
 */
internal object EditAreaMapEffects :
  (CoroutineScope, Equatable) -> InfallibleFlow<EditAreaMapViewModel.Event>
{
  /**
   * Returns an empty stream for any [request].
   *
   * @param coroutineScope The coroutine scope for handling asynchronous operations.
   * @param request The incoming request.
   * @return An empty [InfallibleFlow] of [EditAreaMapViewModel.Event]s.
   */
  override fun invoke(
    coroutineScope: CoroutineScope,
    request: Equatable,
  ): InfallibleFlow<EditAreaMapViewModel.Event> {
    // Every request gets an empty flow, so this view model never receives events from effects. As
    // an object, one stateless instance is shared by all callers.
    return infallibleFlowOf()
  }
}
