package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

/**
 * Provides effects for the [SelectFirestopProductViewModel], managing logic for
 * interacting with the repository and generating events.
 */
internal class SelectFirestopProductEffects(private val scope: Scope) :
  (CoroutineScope, SelectFirestopProductViewModel.Request) -> InfallibleFlow<SelectFirestopProductViewModel.Event> {
  /**
   * Invokes the effect based on the provided [request].
   * @param coroutineScope The coroutine scope for handling asynchronous
   * operations.
   * @param request Holds the [SelectFirestopProductViewModel.Request].
   * @return A [InfallibleFlow] stream of
   * [SelectFirestopProductViewModel.Event]s.
   */
  override fun invoke(
    coroutineScope: CoroutineScope,
    request: SelectFirestopProductViewModel.Request,
  ): InfallibleFlow<SelectFirestopProductViewModel.Event> {
    // The repository is resolved from the captured Koin scope on every request, not when this
    // object is built, so this class keeps only the scope and no repository of its own.
    return SelectFirestopProductViewModel.effects(
      request,
      scope.get<CdFirestopRepository>(),
    )
  }
}
