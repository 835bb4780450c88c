/*
 * Drives a screen that lists third-party products for one site as a state machine. UI and data
 * events go into State.reduce, which returns the next state. From each state the caller reads
 * requests(), which only Load fills, and navigationAction, which only Create and Edit fill.
 * effects runs a Request.Load against the repository and sends the outcome back as an Event.Data
 * for reduce. The site id and the current product list travel through every state inside Data.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductList
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable

import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object ThirdPartyProductsViewModel {

  /* VALUES */

  sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable {

    /**
     * Shared by all states, so the site id and the last loaded list survive every transition.
     */
    val data: Data

    /**
     * The result depends only on the event, not on the current state. Loaded keeps siteId and
     * swaps in the new items, while Refresh keeps the old list visible during the reload.
     */
    override fun reduce(event: Event): State = when (event) {
      is Event.Ui.Refresh -> Load(data = this.data)
      is Event.Data.RequestError -> ShowRequestError(
        this.data,
        RequestErrorContent.SimpleRequestError(
          RequestErrorTitle("Request error"),
          RequestErrorMessage(event.exception.message ?: ""),
        )
      )
      is Event.Data.Loaded -> Show(this.data.copy(products = event.products.items))
      is Event.Ui.Create -> Create(this.data)
      is Event.Ui.Edit -> Edit(this.data, productId = event.productId)
    }

    // Only the loading state issues a request
    override fun requests(): Set<Request> = when (this) {
      is Load -> Request.Load(siteId = data.siteId)
      is Show -> null
      is ShowRequestError -> null
      is Create -> null
      is Edit -> null
    }?.let { setOf(it) } ?: emptySet()

    /**
     * Both pushes open the same edit screen for this site, and a null productId there marks a new
     * product rather than an existing one.
     */
    override val navigationAction: NavigationAction?
      get() = when (this) {
        is Load -> null
        is Show -> null
        is ShowRequestError -> null
        is Create -> NavigationAction.Push(
          Screens.EditThirdPartyProduct(
            EditThirdPartyProductViewModel.State.Data(
              data.siteId,
              productId = null,
            )
          )
        )
        is Edit -> NavigationAction.Push(
          Screens.EditThirdPartyProduct(
            EditThirdPartyProductViewModel.State.Data(
              data.siteId,
              productId = productId,
            )
          )
        )
      }

    /**
     * Parcelize makes it Parcelable. products stays empty until the first Loaded event arrives.
     */
    @Parcelize
    data class Data internal constructor(
      val siteId: SiteId,
      val products: List<CdFirestopThirdPartyProductListItem> = emptyList(),
    ) : Parcelable

    data class Load internal constructor(override val data: Data) : State
    data class Show internal constructor(override val data: Data) : State
    /**
     * requestError is built by reduce from the failing exception's message.
     */
    data class ShowRequestError internal constructor(
      override val data: Data,
      val requestError: RequestErrorContent,
    ) : State
    data class Create internal constructor(override val data: Data) : State
    data class Edit internal constructor(
      override val data: Data,
      val productId: ProductId,
    ) : State
  }

  sealed interface Event {

    sealed interface Ui : Event {
      object Refresh : Ui
      object Create : Ui
      data class Edit(val productId: ProductId) : Ui
    }

    /**
     * These events come only from effects, never from the UI.
     */
    sealed interface Data : Event {
      data class RequestError(val exception: Exception) : Data
      data class Loaded(val products: CdFirestopThirdPartyProductList) : Data
    }
  }

  sealed interface Request : Equatable {
    /**
     * effects passes the raw siteId.value on to the repository.
     */
    data class Load(val siteId: SiteId) : Request
  }

  /* SIDE-EFFECTS */

  fun effects(
    request: Request,
    firestopRepository: CdFirestopRepository,
  ): InfallibleFlow<Event> = infallibleFlow(recover = Event.Data::RequestError) {
    // Exceptions from the repository are turned into Event.Data.RequestError through recover,
    // so a failed load reaches reduce as an event.
    when (request) {
      is Request.Load -> Event.Data.Loaded(
        firestopRepository.products(request.siteId.value)
      )
    }
  }
}
