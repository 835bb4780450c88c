package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

/**
 * TransferBuildingEffects is responsible for managing the transfer
 * of building data within the application. It interacts with different
 * repositories to retrieve necessary data and facilitate the
 * transfer process.
 * @property scope The Koin scope used to resolve dependencies.
 */
internal class TransferBuildingEffects(private val scope: Scope) :
  (CoroutineScope, TransferBuildingViewModel.Request) -> InfallibleFlow<TransferBuildingViewModel.Event>
{
  /**
   * Invokes the transfer logic when the Request is triggered.
   * @param request The transfer request containing the necessary information
   * @return An InfallibleFlow of Event
   */
  override fun invoke(
    coroutineScope: CoroutineScope,
    request: TransferBuildingViewModel.Request,
  ): InfallibleFlow<TransferBuildingViewModel.Event> {
    // Both repositories are resolved from the captured Koin scope each time a request arrives and
    // passed in this order to the view model's effects. This class holds no repository between
    // requests.
    return TransferBuildingViewModel.effects(
      request,
      scope.get<CdSitesRepository>(),
      scope.get<CmcdSitesRepository>()
    )
  }
}
