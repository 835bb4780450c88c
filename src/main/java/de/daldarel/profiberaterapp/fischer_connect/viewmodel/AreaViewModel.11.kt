package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object AreaViewModel {

  sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

    @Parcelize
    data class Load(override val data: Data) : State

    // Takes its data from the state that was active when the token became invalid.
    @Parcelize
    data class InvalidatedAccessToken(val previousState: State) : State {
      /**
       * If previousState is itself InvalidatedAccessToken, this lookup walks back through each
       * wrapped state.
       */
      override val data: Data
        get() = previousState.data
    }

    @Parcelize
    data class EditSignatures(
      override val data: Data,
      val protocol: CdAssemblyProtocolSummaryItem,
    ) : State

    @Parcelize
    data class OpenProtocolPdf(
      override val data: Data,
      val protocolId: ProtocolId,
    ) : State

    @Parcelize
    data class FinalizeProtocol(
      override val data: Data,
      val protocolId: ProtocolId,
    ) : State

    // Equality is by class only; carries no data of its own.
    @Parcelize
    object GoToRoot : State, Equatable by ClassEquatable(GoToRoot::class) {
      /**
       * Reading data here always yields Data.MOCK, never data from an earlier state.
       */
      override val data: Data
        get() = Data.MOCK
    }
  }
}
