package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.os.Parcelable
import androidx.compose.runtime.Stable
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class NgProductFamilyViewModel {

    //region VM
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class OpenProductDescription(
            override val data: Data,
            val title: Title,
            val description: Description?,
            val features: NamedLists.Content.Features?,
            val advantages: NamedLists.Content.Advantages?,
            val properties: NamedLists.Content.Properties?,
        ) : State

        @Stable
        @Parcelize
        data class OpenTechnicalData(
            override val data: Data,
            val title: Title,
            val attributes: List<Product.Attribute>?,
            val lineDrawings: List<MediaItem.Image>?,
            val loadTables: List<Document>?
        ) : State
    }
}
